/*
 * Shows two promotion sections, seckill and sale, each as a strip of tab views above a product
 * list and a countdown row. On create and on pull-to-refresh it first asks for the server clock;
 * only that reply sends the two promotion requests, and their replies are turned into one tab per
 * today time slot plus one presale tab, with one tab selected and its countdown set. The current
 * server time is estimated everywhere as systemTime plus the local time elapsed since
 * localSystemTime was recorded. A background thread ticks once a second into a handler that counts
 * both sections down, moves a "to start" count on to a "to end" count, and records the status that
 * buy buttons pass to the detail screen.
 */
package com.dornevan.gwsc.ui.home.promotion;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.PromotionDateBO;
import com.dornevan.gwsc.utils.DateFormatUtils;
import com.dornevan.gwsc.view.ListViewEx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends XBaseActivity {

    /**
     * The two default layouts stand in for a section's list. They are hidden while tabs are built
     * for that section and shown again only when no tab was added.
     */
    @ViewInject(id = R.id.promotion_hammer_default)
    public LinearLayout promotion_hammer_default;
    @ViewInject(id = R.id.promotion_sekill_default)
    public LinearLayout promotion_sekill_default;

    /**
     * Tab strips. Tab TextViews are added here in the same order as SeckillViews and SaleViews, so
     * a child's index equals its list index; initData empties both before a refresh rebuilds them.
     */
    @ViewInject(id = R.id.promotion_seckill)
    public LinearLayout promotion_seckill;
    @ViewInject(id = R.id.promotion_hammer)
    public LinearLayout promotion_hammer;

    /**
     * Timer rows of each section. A time-slot tab click shows them and a presale tab click hides
     * them, because no countdown is computed for presale lists.
     */
    @ViewInject(id = R.id.promotion_seckill_timer)
    public LinearLayout promotion_seckill_timer;
    @ViewInject(id = R.id.promotion_seckill_content)
    public LinearLayout promotion_seckill_content;
    /**
     * Hidden when the selected slot is found to be ended, and shown again for a running or pending
     * slot.
     */
    @ViewInject(id = R.id.promotion_scekill_text)
    public LinearLayout promotion_scekill_text;
    @ViewInject(id = R.id.promotion_hammer_timer)
    public LinearLayout promotion_hammer_timer;
    @ViewInject(id = R.id.promotion_hammer_content)
    public LinearLayout promotion_hammer_content;
    @ViewInject(id = R.id.promotion_hammer_text)
    public LinearLayout promotion_hammer_text;
    /**
     * Each list holds either a PromotionAdapter for one today slot or a PrePromotionAdapter for
     * all presale days; tab clicks swap them with setAdapter.
     */
    @ViewInject(id = R.id.promotion_sekill_list)
    public ListViewEx promotion_sekill_list;
    @ViewInject(id = R.id.promotion_hammer_list)
    public ListViewEx promotion_hammer_list;

    /**
     * Digit fields the handler writes each tick as two-digit strings, or as "00" on the tick where
     * a count runs out.
     */
    @ViewInject(id = R.id.promotion_scekill_hour)
    public TextView promotion_scekill_hour;
    @ViewInject(id = R.id.promotion_scekill_minute)
    public TextView promotion_scekill_minute;
    @ViewInject(id = R.id.promotion_scekill_second)
    public TextView promotion_scekill_second;

    @ViewInject(id = R.id.promotion_hammer_hour)
    public TextView promotion_hammer_hour;
    @ViewInject(id = R.id.promotion_hammer_minute)
    public TextView promotion_hammer_minute;
    @ViewInject(id = R.id.promotion_hammer_second)
    public TextView promotion_hammer_second;

    /**
     * Labels in front of the digits. They are switched between the "until start", "until end" and
     * "ended" texts.
     */
    @ViewInject(id = R.id.promotion_scekill_countdown)
    public TextView promotion_scekill_countdown;
    @ViewInject(id = R.id.promotion_hammer_countdown)
    public TextView promotion_hammer_countdown;


    /**
     * Tab views of each section, in the same order as the children of the tab strips. The position
     * fields index into them, and tab clicks walk them to clear every highlight before marking the
     * clicked tab.
     */
    private ArrayList<View> SeckillViews;
    private ArrayList<View> SaleViews;

    /**
     * Index of the tab highlighted after a reply is built. initData resets it to 0, so the first
     * tab is chosen when no slot hour has been reached.
     */
    private int position_seckill = 0;
    private int position_hammer = 0;

    /**
     * Adapter of the most recently shown time slot, replaced on every selection in either section.
     */
    private PromotionAdapter promotionAdapter;

    /**
     * Local clock reading in ms, taken when the server time arrived. While it and systemTime are
     * both 0, the estimate systemTime + now - localSystemTime equals the plain local clock.
     */
    private long localSystemTime = 0;

    /**
     * Status sent to the detail screen as "isStart": 0 not started, 1 running, 2 ended. A buy
     * click recomputes it from the product unless the handler has already changed it.
     */
    private int currStatus_scekill = 0;
    private int currStatus_hammer = 0;

    /**
     * Set by the handler once a count reaches zero. While set, a buy click keeps the handler's
     * status instead of using the product's isBegun flag from load time. A time-slot tab click
     * clears it.
     */
    private boolean isChange_scekill = false;
    private boolean isChange_hammer = false;

    /**
     * Pull-to-refresh container. Its onRefresh clears the state and restarts the chain from the
     * clock request; stopRefresh is called once the clock reply has been parsed.
     */
    private XRefreshView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field. It must run before initData or any event handler touches
        // those views.
        FinalActivity.initInjectedView(this);
        SeckillViews = new ArrayList<>();
        SaleViews = new ArrayList<>();
        // All loading is chained from this request. The promotion requests are sent only from its
        // reply, so the time offset is set before any countdown is computed.
        pushEvent(GWEventCode.HTTP_GetSystemTime);
        refreshView = (XRefreshView) findViewById(R.id.xrefresh_view);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedContent(true);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // initData runs first so that the rebuilt tabs are not appended to the old ones
                // and stale positions and statuses do not carry over into the new load.
                PromotionActivity.this.initData();
                pushEvent(GWEventCode.HTTP_GetSystemTime);
            }

            @Override
            public void onLoadMore(boolean isSlience) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }
        });
    }

    /**
     * Returns the screen to its pre-load state by clearing the local time reading, statuses,
     * change flags, selected positions and both tab strips. systemTime, the recLen counters and
     * the tick thread are left as they are.
     */
    private void initData() {
        localSystemTime = 0;
        currStatus_scekill = 0;
        currStatus_hammer = 0;
        isChange_scekill = false;
        isChange_hammer = false;
        position_seckill = 0;
        position_hammer = 0;
        SeckillViews.clear();
        SaleViews.clear();
        promotion_seckill.removeAllViews();
        promotion_hammer.removeAllViews();
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.promotion_title;
        ba.mAddBackButton = true;
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the sleep in the tick thread throw, which ends its loop. Removing
        // pending messages stops ticks that are already queued from reaching this activity's
        // views.
        myThread.interrupt();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);

        // Seckill reply: group the slots, build the tabs, select one tab and set its countdown.
        if (event.getEventCode() == GWEventCode.HTTP_GetSeckillPromotion) {
            if (event.isSuccess()) {
                // todayPromotion gets one list per today time slot. otherdayPromotion gets one
                // list per other day that holds the products of all that day's slots, so each
                // whole day forms one presale row.
                ArrayList<List<PromotionDateBO.Prods>> todayPromotion = new ArrayList<>();
                ArrayList<List<PromotionDateBO.Prods>> otherdayPromotion = new ArrayList<>();
                // The return value is cast unchecked to a list of PromotionDateBO.
                List<PromotionDateBO> seckillPromotionDateBOList = (List<PromotionDateBO>) event.findReturnParam(List.class);
                for (PromotionDateBO promotionDateBO : seckillPromotionDateBOList) {
                    if (promotionDateBO.today) {
                        for (PromotionDateBO.TimeBOs timeBOs : promotionDateBO.timeBOsList) {
                            ArrayList<PromotionDateBO.Prods> temp = new ArrayList<>();
                            for (PromotionDateBO.Prods prods : timeBOs.prodsList) {
                                temp.add(prods);
                            }
                            todayPromotion.add(temp);
                        }
                    } else {
                        ArrayList<PromotionDateBO.Prods> temp = new ArrayList<>();
                        for (PromotionDateBO.TimeBOs timeBOs : promotionDateBO.timeBOsList) {
                            for (PromotionDateBO.Prods prods : timeBOs.prodsList) {
                                temp.add(prods);
                            }
                        }
                        otherdayPromotion.add(temp);
                    }
                }
                // Today's slots come first and the other days follow, so the today tabs come
                // before the single presale tab. From here on, todayPromotion.size() >
                // otherdayPromotion.size() holds exactly when at least one today slot exists: 3
                // slots and 2 days give 5 > 2, while 0 slots and 2 days give 2 = 2.
                todayPromotion.addAll(otherdayPromotion);
                if (todayPromotion.size() > 0) {
                    int i = 0;
                    boolean isAddPre = false;
                    SeckillViews.clear();
                    // Each entry's first product decides its kind, so each list must hold at least
                    // one product or get(0) throws.
                    for (List<PromotionDateBO.Prods> prodsList : todayPromotion) {
                        promotion_sekill_default.setVisibility(View.GONE);
                        promotion_sekill_list.setVisibility(View.VISIBLE);
                        PromotionDateBO.Prods prods = prodsList.get(0);
                        // A today slot gets a tab labelled with the slot time plus a session
                        // suffix. Its listener keeps this slot's product list and targets the
                        // seckill section.
                        if (prods.isToday) {
                            String tag = prods.time;
                            TextView tv = new TextView(PromotionActivity.this);
                            tv.setWidth(SystemUtils.dipToPixel(PromotionActivity.this, 70));
                            tv.setBackgroundResource(R.drawable.tab_promotion_unselected);
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextColor(getApplication().getResources().getColor(R.color.red));
                            tv.setTextSize(14);
                            tv.setText(tag + "场");
                            tv.setOnClickListener(new myOnClickListener(true, prodsList));
                            // The tick thread is started only when the first entry is a today
                            // slot. The isAlive check means a refresh does not start it a second
                            // time.
                            if (i == 0 && myThread.isAlive() == false) {
                                myThread.start();
                            }
                            promotion_seckill.addView(tv);
                            SeckillViews.add(tv);
                            // Index 0 is selected by default, and each later tab whose hour has
                            // been reached replaces it, so the latest started slot wins. With tabs
                            // 10:00, 14:00 and 20:00 at 15:30, indexes 0 and 1 match and
                            // position_seckill ends at 1. Each match rebuilds the adapter and the
                            // countdown, so the last match's values remain.
                            if (isCurrTag(tag) || i == 0) {
                                position_seckill = i;
                                promotionAdapter = new PromotionAdapter(PromotionActivity.this, prodsList, R.layout.adapter_promotion_item, false);
                                promotion_sekill_list.setAdapter(promotionAdapter);
                                // isBegun comes from the loaded product. For a begun slot, the
                                // estimated server time (passed to format in seconds) is compared
                                // with promEndTime, and a positive result counts as ended.
                                if (prods.isBegun) {
                                    if (DateFormatUtils.compare_date(DateFormatUtils.format((systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime) / 1000, DateFormatUtils.dfBarsYMdHmSs), prods.promEndTime, DateFormatUtils.dfBarsYMdHmSs) > 0) {
                                        promotion_scekill_countdown.setText("已结束");
                                        promotion_scekill_text.setVisibility(View.GONE);
                                        // With both counts at 0, the handler's next tick drops
                                        // them to -1 and takes its ended branch.
                                        recLen_scekill = 0;
                                        recLen_scekill_end = 0;
                                    } else {
                                        promotion_scekill_countdown.setText("距结束：");
                                        // Running: count the seconds left until endTime. No start
                                        // remains, so the end count is the same value.
                                        recLen_scekill = (prods.endTime - (systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime)) / 1000;
                                        recLen_scekill_end = recLen_scekill;
                                        promotion_scekill_text.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    promotion_scekill_countdown.setText("距开始：");
                                    // Pending: recLen counts to startTime, and recLen_end adds the
                                    // slot length so that it reaches zero at endTime. Starting 120
                                    // s ahead with endTime - startTime = 3,600,000 ms gives recLen
                                    // 120 and recLen_end 3720.
                                    recLen_scekill = (prods.startTime - (systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime)) / 1000;
                                    recLen_scekill_end = recLen_scekill + (prods.endTime - prods.startTime) / 1000;
                                    promotion_scekill_text.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Other days: only the first such entry adds a tab, because the single
                            // presale tab shows every day through PrePromotionAdapter.
                            if (!isAddPre) {
                                promotion_sekill_default.setVisibility(View.GONE);
                                promotion_sekill_list.setVisibility(View.VISIBLE);
                                // The timer row is hidden when there are no today slots, since
                                // nothing would count down.
                                promotion_seckill_timer.setVisibility(todayPromotion.size() > otherdayPromotion.size() ? View.VISIBLE : View.GONE);
                                String tag = "预售";
                                TextView tv = new TextView(PromotionActivity.this);
                                tv.setWidth(SystemUtils.dipToPixel(PromotionActivity.this, 70));
                                tv.setBackgroundResource(R.drawable.tab_promotion_unselected);
                                tv.setGravity(Gravity.CENTER);
                                tv.setTextColor(getApplication().getResources().getColor(R.color.red));
                                tv.setTextSize(14);
                                tv.setText(tag);
                                tv.setOnClickListener(new MyPreOnClickListener(otherdayPromotion, true));
                                promotion_seckill.addView(tv);
                                SeckillViews.add(tv);
                                isAddPre = true;
                                // When today slots exist, the presale tab starts unselected.
                                // Otherwise it is the only tab, so it is selected and its adapter
                                // fills the list; position_seckill stays 0, which is this tab's
                                // index.
                                if (todayPromotion.size() > otherdayPromotion.size()) {
                                    tv.setBackgroundResource(R.drawable.tab_promotion_unselected);
                                } else {
                                    tv.setBackgroundResource(R.drawable.tab_promotion_selected);
                                    PrePromotionAdapter ppa = new PrePromotionAdapter(PromotionActivity.this, otherdayPromotion, R.layout.adaper_pre_promotion_item);
                                    promotion_sekill_list.setAdapter(ppa);
                                }
                            }
                        }

                        i++;
                    }
                    // Counted entries include presale ones, so any non-empty reply leaves i above
                    // zero and keeps the list visible.
                    if (i == 0) {
                        promotion_sekill_default.setVisibility(View.VISIBLE);
                        promotion_sekill_list.setVisibility(View.GONE);
                    }
                    ((TextView) SeckillViews.get(position_seckill)).setBackgroundResource(R.drawable.tab_promotion_selected);

                } else {
                    // An empty reply hides the whole seckill section.
                    promotion_seckill_content.setVisibility(View.GONE);
                }
            }

        } else if (event.getEventCode() == GWEventCode.HTTP_GetSalePromotion) {
            // Sale reply: the same grouping, tab building and selection as the seckill reply, but
            // with the hammer views, SaleViews, position_hammer and the recLen_hammer counters.
            // Its listeners pass false for the section.
            if (event.isSuccess()) {
                ArrayList<List<PromotionDateBO.Prods>> todayPromotion = new ArrayList<>();
                ArrayList<List<PromotionDateBO.Prods>> otherdayPromotion = new ArrayList<>();
                // The reply is cast unchecked, as in the seckill branch.
                List<PromotionDateBO> salePromotionDateBOList = (List<PromotionDateBO>) event.findReturnParam(List.class);
                for (PromotionDateBO promotionDateBO : salePromotionDateBOList) {
                    if (promotionDateBO.today) {
                        for (PromotionDateBO.TimeBOs timeBOs : promotionDateBO.timeBOsList) {
                            ArrayList<PromotionDateBO.Prods> temp = new ArrayList<>();
                            for (PromotionDateBO.Prods prods : timeBOs.prodsList) {
                                temp.add(prods);
                            }
                            todayPromotion.add(temp);
                        }
                    } else {
                        ArrayList<PromotionDateBO.Prods> temp = new ArrayList<>();
                        for (PromotionDateBO.TimeBOs timeBOs : promotionDateBO.timeBOsList) {
                            for (PromotionDateBO.Prods prods : timeBOs.prodsList) {
                                temp.add(prods);
                            }
                        }
                        otherdayPromotion.add(temp);
                    }
                }
                // Same ordering as above: today slots first, then one list per other day.
                todayPromotion.addAll(otherdayPromotion);
                if (todayPromotion.size() > 0) {
                    int i = 0;
                    boolean isAddPre = false;
                    SaleViews.clear();
                    for (List<PromotionDateBO.Prods> prodsList : todayPromotion) {
                        promotion_hammer_default.setVisibility(View.GONE);
                        promotion_hammer_list.setVisibility(View.VISIBLE);
                        PromotionDateBO.Prods prods = prodsList.get(0);
                        if (prods.isToday) {
                            String tag = prods.time;
                            TextView tv = new TextView(PromotionActivity.this);
                            tv.setWidth(SystemUtils.dipToPixel(PromotionActivity.this, 70));
                            tv.setBackgroundResource(R.drawable.tab_promotion_unselected);
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextColor(getApplication().getResources().getColor(R.color.red));
                            tv.setTextSize(14);
                            tv.setText(tag + "场");
                            tv.setOnClickListener(new myOnClickListener(false, prodsList));
                            // The same thread serves both sections, so whichever reply arrives
                            // first with a today slot starts it, and the other sees it alive.
                            if (i == 0 && myThread.isAlive() == false) {
                                myThread.start();
                            }
                            promotion_hammer.addView(tv);
                            SaleViews.add(tv);
                            // The latest tab whose hour has been reached is selected, falling back
                            // to index 0, and its countdown is written into the hammer fields.
                            if (isCurrTag(tag) || i == 0) {
                                position_hammer = i;
                                promotionAdapter = new PromotionAdapter(PromotionActivity.this, prodsList, R.layout.adapter_promotion_item, false);
                                promotion_hammer_list.setAdapter(promotionAdapter);
                                if (prods.isBegun) {
                                    if (DateFormatUtils.compare_date(DateFormatUtils.format((systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime) / 1000, DateFormatUtils.dfBarsYMdHmSs), prods.promEndTime, DateFormatUtils.dfBarsYMdHmSs) > 0) {
                                        promotion_hammer_countdown.setText("已结束");
                                        promotion_hammer_text.setVisibility(View.GONE);
                                        recLen_hammer = 0;
                                        recLen_hammer_end = 0;
                                    } else {
                                        promotion_hammer_countdown.setText("距结束：");
                                        recLen_hammer = (prods.endTime - (systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime)) / 1000;
                                        recLen_hammer_end = recLen_hammer;
                                        promotion_hammer_text.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    promotion_hammer_countdown.setText("距开始：");
                                    // The pending case as above: recLen counts to the start, and
                                    // recLen_end adds the slot length in seconds.
                                    recLen_hammer = (prods.startTime - (systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime)) / 1000;
                                    recLen_hammer_end = recLen_hammer + (prods.endTime - prods.startTime) / 1000;
                                    promotion_hammer_text.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (!isAddPre) {
                                promotion_hammer_default.setVisibility(View.GONE);
                                promotion_hammer_list.setVisibility(View.VISIBLE);
                                // The hammer timer row is hidden when only presale days exist.
                                promotion_hammer_timer.setVisibility(todayPromotion.size() > otherdayPromotion.size() ? View.VISIBLE : View.GONE);
                                String tag = "预售";
                                TextView tv = new TextView(PromotionActivity.this);
                                tv.setWidth(SystemUtils.dipToPixel(PromotionActivity.this, 70));
                                tv.setBackgroundResource(R.drawable.tab_promotion_unselected);
                                tv.setGravity(Gravity.CENTER);
                                tv.setTextColor(getApplication().getResources().getColor(R.color.red));
                                tv.setTextSize(14);
                                tv.setText(tag);
                                tv.setOnClickListener(new MyPreOnClickListener(otherdayPromotion, false));
                                promotion_hammer.addView(tv);
                                SaleViews.add(tv);
                                isAddPre = true;
                                if (todayPromotion.size() > otherdayPromotion.size()) {
                                    tv.setBackgroundResource(R.drawable.tab_promotion_unselected);
                                } else {
                                    tv.setBackgroundResource(R.drawable.tab_promotion_selected);
                                    PrePromotionAdapter ppa = new PrePromotionAdapter(PromotionActivity.this, otherdayPromotion, R.layout.adaper_pre_promotion_item);
                                    promotion_hammer_list.setAdapter(ppa);
                                }
                            }
                        }
                        i++;
                    }
                    if (i == 0) {
                        promotion_hammer_default.setVisibility(View.VISIBLE);
                        promotion_hammer_list.setVisibility(View.GONE);
                    } else {
                        promotion_hammer_default.setVisibility(View.GONE);
                        promotion_hammer_list.setVisibility(View.VISIBLE);
                    }
                    ((TextView) SaleViews.get(position_hammer)).setBackgroundResource(R.drawable.tab_promotion_selected);
                } else {
                    promotion_hammer_content.setVisibility(View.GONE);
                }
            }
        } else if (event.getEventCode() == GWEventCode.HTTP_GetSystemTime) {
            if (event.isSuccess()) {
                // currentTimeMillis in the reply is the server clock in ms.
                JSONObject object = (JSONObject) event.findReturnParam(JSONObject.class);
                try {
                    systemTime = object.getLong("currentTimeMillis");
                    // The local reading is taken right after, so local time elapsed later measures
                    // how far the server clock has moved. With server 1,000,000 and local 400,000
                    // here, a local reading of 403,000 gives an estimate of 1,003,000.
                    localSystemTime = Calendar.getInstance().getTimeInMillis();
                    // Both promotion requests go out only now, because their handlers compute
                    // countdowns from the offset just stored.
                    pushEvent(GWEventCode.HTTP_GetSeckillPromotion);
                    pushEvent(GWEventCode.HTTP_GetSalePromotion);
                    refreshView.stopRefresh();
                } catch (JSONException e) {
                    // If currentTimeMillis cannot be read, no promotion request is sent and the
                    // refresh indicator is not stopped here.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Click handler for a today time-slot tab. flag true targets the seckill section and false the
     * sale section; prodsList is the slot's products.
     */
    class myOnClickListener implements View.OnClickListener {

        private boolean flag;
        private List<PromotionDateBO.Prods> prodsList;

        public myOnClickListener(boolean flag, List<PromotionDateBO.Prods> prodsList) {
            this.flag = flag;
            this.prodsList = prodsList;
        }

        @Override
        public void onClick(View v) {
            // A new adapter is built on every click and stored in the field shared by both
            // sections.
            promotionAdapter = new PromotionAdapter(PromotionActivity.this, prodsList, R.layout.adapter_promotion_item, false);
            if (flag) {
                promotion_seckill_timer.setVisibility(View.VISIBLE);
                // Clearing the flag makes buy clicks derive the status from the products again,
                // since the countdown below is recomputed for this slot.
                isChange_scekill = false;
                // Every tab is reset before the clicked view is highlighted, so exactly one tab of
                // the section looks selected.
                for (View view : SeckillViews) {
                    (((TextView) view)).setBackgroundResource(R.drawable.tab_promotion_unselected);
                }
                promotion_sekill_list.setAdapter(promotionAdapter);
                if (prodsList.get(0).isBegun) {
                    // The same begun, ended or pending decision as on load, but using the time of
                    // the click, so a slot that has ended since loading now shows as ended.
                    if (DateFormatUtils.compare_date(DateFormatUtils.format((systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime) / 1000, DateFormatUtils.dfBarsYMdHmSs), prodsList.get(0).promEndTime, DateFormatUtils.dfBarsYMdHmSs) > 0) {
                        promotion_scekill_countdown.setText("已结束");
                        promotion_scekill_text.setVisibility(View.GONE);
                        recLen_scekill = 0;
                        recLen_scekill_end = 0;
                    } else {
                        promotion_scekill_countdown.setText("距结束：");
                        recLen_scekill = (prodsList.get(0).endTime - (systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime)) / 1000;
                        recLen_scekill_end = recLen_scekill;
                        promotion_scekill_text.setVisibility(View.VISIBLE);
                    }
                } else {
                    promotion_scekill_countdown.setText("距开始：");
                    recLen_scekill = (prodsList.get(0).startTime - (systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime)) / 1000;
                    recLen_scekill_end = recLen_scekill + (prodsList.get(0).endTime - prodsList.get(0).startTime) / 1000;
                    promotion_scekill_text.setVisibility(View.VISIBLE);
                }
                ((TextView) v).setBackgroundResource(R.drawable.tab_promotion_selected);
            } else {
                // Sale section: same steps with the hammer views, SaleViews and the recLen_hammer
                // counters.
                promotion_hammer_timer.setVisibility(View.VISIBLE);
                isChange_hammer = false;
                for (View view : SaleViews) {
                    (((TextView) view)).setBackgroundResource(R.drawable.tab_promotion_unselected);
                }
                promotion_hammer_list.setAdapter(promotionAdapter);
                if (prodsList.get(0).isBegun) {
                    // A positive comparison means the estimated time is past promEndTime, so the
                    // hammer countdown is zeroed and marked ended.
                    if (DateFormatUtils.compare_date(DateFormatUtils.format((systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime) / 1000, DateFormatUtils.dfBarsYMdHmSs), prodsList.get(0).promEndTime, DateFormatUtils.dfBarsYMdHmSs) > 0) {
                        promotion_hammer_countdown.setText("已结束");
                        promotion_hammer_text.setVisibility(View.GONE);
                        recLen_hammer = 0;
                        recLen_hammer_end = 0;
                    } else {
                        promotion_hammer_countdown.setText("距结束：");
                        recLen_hammer = (prodsList.get(0).endTime - (systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime)) / 1000;
                        recLen_hammer_end = recLen_hammer;
                        promotion_hammer_text.setVisibility(View.VISIBLE);
                    }
                } else {
                    promotion_hammer_countdown.setText("距开始：");
                    // The counts are in whole seconds; the ms differences are truncated by integer
                    // division.
                    recLen_hammer = (prodsList.get(0).startTime - (systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime)) / 1000;
                    recLen_hammer_end = recLen_hammer + (prodsList.get(0).endTime - prodsList.get(0).startTime) / 1000;
                    promotion_hammer_text.setVisibility(View.VISIBLE);
                }
                ((TextView) v).setBackgroundResource(R.drawable.tab_promotion_selected);
            }
        }
    }

    /**
     * 判断该时间是否已开始
     */
    private boolean isCurrTag(String tag) {
        // Current server time estimate, computed the same way as everywhere else in the class.
        long date = systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime;
        // The tag's hour is the text before the first colon, so "14:00" gives 14. A tag without a
        // number there makes parseInt throw.
        int currHour = Integer.parseInt(tag.split(":")[0]);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int dateHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Only hours are compared, so a 14:30 tab counts as reached at 14:05 because 14 <= 14.
        return currHour <= dateHour;
    }

    /**
     * Binds one product row. isPre true gives a disabled buy button, which PrePromotionAdapter
     * uses for presale rows.
     */
    class PromotionAdapter extends CommonAdapter<PromotionDateBO.Prods> {

        private boolean isPre;

        public PromotionAdapter(Context context, List<PromotionDateBO.Prods> mDatas, int itemLayoutId, boolean isPre) {
            super(context, mDatas, itemLayoutId);
            this.isPre = isPre;
        }

        @Override
        public void convert(ViewHolder viewHolder, final PromotionDateBO.Prods prods) {

            //商品图片
            GWApplication.setBitmap((ImageView) viewHolder.getView(R.id.promotion_item_image), prods.prodUrl, R.drawable.defaultbackground);
            viewHolder.setText(R.id.promotion_item_desc, prods.prodName);
            // Seckill products show seckillPrice against the struck-through originalPrice; other
            // products show lowestPrice against startPrice.
            if (prods.isSeckill) {
                viewHolder.setText(R.id.promotion_item_pricestart, PromotionActivity.this.getString(R.string.promotion_seckill_price));
                viewHolder.setText(R.id.promotion_item_price, "￥" + prods.seckillPrice);
                viewHolder.setText(R.id.promotion_item_prepricestart, PromotionActivity.this.getString(R.string.promotion_seckill_preprice));
                TextView tv = (TextView) viewHolder.getView(R.id.promotion_item_preprice);
                tv.setText("￥" + prods.originalPrice);
                tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolder.setText(R.id.promotion_item_pricestart, PromotionActivity.this.getString(R.string.promotion_hammer_price));
                viewHolder.setText(R.id.promotion_item_price, "￥" + prods.lowestPrice);
                viewHolder.setText(R.id.promotion_item_prepricestart, PromotionActivity.this.getString(R.string.promotion_hammer_preprice));
                TextView tv = (TextView) viewHolder.getView(R.id.promotion_item_preprice);
                tv.setText("￥" + prods.startPrice);
                tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The stock count fills the format string, and the product unit is appended after it.
            viewHolder.setText(R.id.promotion_stock, String.format(PromotionActivity.this.getString(R.string.promotion_stock), prods.stock) + prods.prodUnit);
            View buy = viewHolder.getView(R.id.promotion_buy);
            if (!isPre) {
                buy.setBackgroundResource(R.color.red);
                buy.setClickable(true);
                // The listener keeps this row's product, but the counters and statuses it reads
                // are the activity's values at the moment of the click.
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("promId", prods.promId);
                        bundle.putString("productId", prods.prodId);
                        // Non-seckill products open the detail screen with sale-section values;
                        // seckill products use the seckill counters.
                        if (!prods.isSeckill) {
                            // A null skuId is sent as an empty string.
                            bundle.putString("skuId", prods.skuId == null ? "" : prods.skuId);
                            // The counters belong to the section's currently selected tab, not to
                            // this product's own slot.
                            bundle.putLong("recLen", recLen_hammer);
                            // The detail screen receives the estimated server time at the moment
                            // of the click.
                            bundle.putLong("systemTime", (systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime));
                            bundle.putLong("recLen_end", recLen_hammer_end);
                            // Until the handler switches state, the status comes from the product:
                            // 0 if not begun, 1 if begun and not past promEndTime, 2 if past it.
                            // After a switch, currStatus_hammer keeps the handler's value.
                            if (!isChange_hammer) {
                                if (prods.isBegun) {
                                    if (DateFormatUtils.compare_date(DateFormatUtils.format((systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime) / 1000, DateFormatUtils.dfBarsYMdHmSs), prods.promEndTime, DateFormatUtils.dfBarsYMdHmSs) > 0) {
                                        currStatus_hammer = 2;
                                    } else {
                                        currStatus_hammer = 1;
                                    }
                                } else {
                                    currStatus_hammer = 0;
                                }
                            }

                            bundle.putInt("isStart", currStatus_hammer);
                        } else {
                            // The seckill bundle carries the two counters and the status, with no
                            // skuId or systemTime.
                            bundle.putLong("recLen", recLen_scekill);
                            bundle.putLong("recLen_end", recLen_scekill_end);
                            // The same rule as above, applied to the seckill status and change
                            // flag.
                            if (!isChange_scekill) {
                                if (prods.isBegun) {
                                    if (DateFormatUtils.compare_date(DateFormatUtils.format((systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime) / 1000, DateFormatUtils.dfBarsYMdHmSs), prods.promEndTime, DateFormatUtils.dfBarsYMdHmSs) > 0) {
                                        currStatus_scekill = 2;
                                    } else {
                                        currStatus_scekill = 1;
                                    }
                                } else {
                                    currStatus_scekill = 0;
                                }
                            }
                            bundle.putInt("isStart", currStatus_scekill);
                        }
                        SystemUtils.launchActivity(PromotionActivity.this, PromotionDetailActivity.class, bundle);
                    }
                });
            } else {
                // Presale rows get a gray button that is not clickable and has no listener, so
                // they cannot open the detail screen.
                buy.setBackgroundResource(R.color.gray);
                buy.setClickable(false);
                buy.setOnClickListener(null);
            }

        }
    }

    /**
     * One row per other day, each holding a nested list of that day's products.
     */
    class PrePromotionAdapter extends CommonAdapter<List<PromotionDateBO.Prods>> {


        public PrePromotionAdapter(Context context, List<List<PromotionDateBO.Prods>> mDatasList, int itemLayoutId) {
            super(context, mDatasList, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, List<PromotionDateBO.Prods> prodsList) {
            // dateStr is split on dashes, and the second and third fields become the month and
            // day, so it needs at least three fields.
            String[] date = prodsList.get(0).dateStr.split("-");
            viewHolder.setText(R.id.promotion_pre_month, date[1]);
            viewHolder.setText(R.id.promotion_pre_date, date[2]);
            // A nested adapter with isPre true, so every presale product's buy button is disabled.
            PromotionAdapter pa = new PromotionAdapter(PromotionActivity.this, prodsList, R.layout.adapter_promotion_item, true);
            ListViewEx lv = (ListViewEx) viewHolder.getView(R.id.promotion_pre_list);
            lv.setAdapter(pa);
        }
    }

    /**
     * Click handler for a presale tab. flag selects the section, and promotionList is the
     * otherdayPromotion list captured when the tab was built.
     */
    class MyPreOnClickListener implements View.OnClickListener {

        private ArrayList<List<PromotionDateBO.Prods>> promotionList;
        private boolean flag;

        public MyPreOnClickListener(ArrayList<List<PromotionDateBO.Prods>> promotionList, boolean flag) {
            this.promotionList = promotionList;
            this.flag = flag;
        }

        @Override
        public void onClick(View v) {
            // A new presale adapter is built over the same day lists on each click.
            PrePromotionAdapter ppa = new PrePromotionAdapter(PromotionActivity.this, promotionList, R.layout.adaper_pre_promotion_item);
            if (flag) {
                // The timer row is hidden. The change flags and the running counters are left
                // untouched, so the previous slot keeps counting in the background.
                promotion_seckill_timer.setVisibility(View.GONE);
                for (View view : SeckillViews) {
                    (((TextView) view)).setBackgroundResource(R.drawable.tab_promotion_unselected);
                }
                ((TextView) v).setBackgroundResource(R.drawable.tab_promotion_selected);
                promotion_sekill_list.setAdapter(ppa);
            } else {
                promotion_hammer_timer.setVisibility(View.GONE);
                for (View view : SaleViews) {
                    (((TextView) view)).setBackgroundResource(R.drawable.tab_promotion_unselected);
                }
                ((TextView) v).setBackgroundResource(R.drawable.tab_promotion_selected);
                promotion_hammer_list.setAdapter(ppa);
            }
        }
    }

    /**
     * Server clock in ms from the last time reply; 0 until the first reply arrives.
     */
    long systemTime = 0;
    /**
     * Seconds left until the selected tab's next boundary in each section: its start while
     * pending, its end once running. The handler lowers them every tick, and they keep falling
     * below zero after the end.
     */
    long recLen_scekill = 0;
    long recLen_hammer = 0;

    /**
     * Seconds left until the selected slot's end. When recLen reaches zero, the handler copies
     * this value into it so the count continues toward the end.
     */
    long recLen_scekill_end = 0;
    long recLen_hammer_end = 0;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and its
     * view updates run there. A what of 1 is the one-second tick.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // All four counters drop by one on each tick, even in a section that has
                    // nothing to count.
                    recLen_scekill--;
                    recLen_hammer--;
                    recLen_scekill_end--;
                    recLen_hammer_end--;

                    // The count is split into days, hours, minutes and seconds, but only hours,
                    // minutes and seconds are shown. 90061 s gives 1 day, 1 h, 1 min and 1 s and
                    // is displayed as 01:01:01.
                    if (recLen_scekill > 0) {
                        long day = recLen_scekill / (60 * 60 * 24);
                        long hour = (recLen_scekill / 3600) - (day * 24);
                        long minute = (recLen_scekill / 60) - (day * 24 * 60) - (hour * 60);
                        long second = recLen_scekill - (day * 24 * 60 * 60) - (hour * 60 * 60) - (minute * 60);
                        promotion_scekill_hour.setText(hour < 10 ? "0" + hour : "" + hour);
                        promotion_scekill_minute.setText(minute < 10 ? "0" + minute : "" + minute);
                        promotion_scekill_second.setText(second < 10 ? "0" + second : "" + second);
                    } else {
                        // The count reached zero. If time to the end remains, the counter carries
                        // on toward the end as a running slot; otherwise the slot is marked ended
                        // and its digits are hidden. With recLen 1 and recLen_end 3601, a tick
                        // gives 0 and 3600, so recLen becomes 3600 and the status 1.
                        isChange_scekill = true;
                        if (recLen_scekill_end > 0) {
                            recLen_scekill = recLen_scekill_end;
                            promotion_scekill_countdown.setText("距结束：");
                            currStatus_scekill = 1;
                        } else {
                            promotion_scekill_countdown.setText("已结束");
                            promotion_scekill_text.setVisibility(View.GONE);
                            currStatus_scekill = 2;
                        }
                        // "00" is shown only on the switching tick; the next tick prints the end
                        // count.
                        if (currStatus_scekill != 2) {
                            promotion_scekill_hour.setText("00");
                            promotion_scekill_minute.setText("00");
                            promotion_scekill_second.setText("00");
                        }
                    }

                    // The sale countdown is handled exactly like the seckill one, using its own
                    // counters and views.
                    if (recLen_hammer > 0) {
                        long day = recLen_hammer / (60 * 60 * 24);
                        long hour = (recLen_hammer / 3600) - (day * 24);
                        long minute = (recLen_hammer / 60) - (day * 24 * 60) - (hour * 60);
                        long second = recLen_hammer - (day * 24 * 60 * 60) - (hour * 60 * 60) - (minute * 60);
                        promotion_hammer_hour.setText(hour < 10 ? "0" + hour : "" + hour);
                        promotion_hammer_minute.setText(minute < 10 ? "0" + minute : "" + minute);
                        promotion_hammer_second.setText(second < 10 ? "0" + second : "" + second);
                    } else {
                        // From now on a sale buy click keeps currStatus_hammer as set here.
                        isChange_hammer = true;
                        if (recLen_hammer_end > 0) {
                            recLen_hammer = recLen_hammer_end;
                            promotion_hammer_countdown.setText("距结束：");
                            currStatus_hammer = 1;
                        } else {
                            promotion_hammer_countdown.setText("已结束");
                            promotion_hammer_text.setVisibility(View.GONE);
                            currStatus_hammer = 2;
                        }
                        if (currStatus_hammer != 2) {
                            promotion_hammer_hour.setText("00");
                            promotion_hammer_minute.setText("00");
                            promotion_hammer_second.setText("00");
                        }
                    }
            }
            // Passes the message on to Handler's own handling after the tick work.
            super.handleMessage(msg);
        }
    };

    /**
     * Sends one tick per second to the handler and loops until interrupted in onDestroy. A
     * Thread can be started only once, so every start call is guarded by isAlive.
     */
    Thread myThread = new Thread(new Runnable() {
        // Each pass sleeps first, so the first tick arrives about a second after the thread
        // starts.
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returning on interrupt is what ends the thread when onDestroy interrupts it.
                    return;
                }
                // A new Message for each tick. what = 1 matches the handler's only case.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    });

}
