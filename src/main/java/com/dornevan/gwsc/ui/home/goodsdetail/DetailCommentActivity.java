/*
 * Shows the comments for one product in a pull-to-refresh list that four tabs filter. onCreate
 * reads the GoodsDetail passed in the intent, fills each tab's count from its comment totals and
 * wires the four tab containers to onClick. A click resets every tab's selection and underline,
 * then marks the chosen tab. It also stores that tab's filter code in type and its count view in
 * currNumText, then starts a refresh. Refresh and load-more both send the same comment request
 * with prodId and the current type. When a refresh succeeds, its returned total overwrites the
 * count on the selected tab. CommentAdapter binds each Comment to a recycled row through
 * ViewHolder.
 */
package com.dornevan.gwsc.ui.home.goodsdetail;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.common.SimplePullToRefreshActivity;
import com.base.core.Event;
import com.base.core.XEndlessAdapter;
import com.base.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.Comments.Comment;
import com.dornevan.gwsc.model.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DetailCommentActivity extends SimplePullToRefreshActivity<Comment> implements OnClickListener {
    private String prodId;
    /**
     * Filter code sent with each comment request; "*" matches the All tab selected at start, and
     * onClick switches it to "5", "4" or "3" for the other three tabs.
     */
    private String type = "*";
    /**
     * Count view of the selected tab; onOneRefreshEventEnd writes the returned total into it, so
     * it must point at the new tab before each refresh starts.
     */
    private TextView currNumText;

    @ViewInject(id = R.id.detailcomment_all)
    public TextView detailcomment_all;
    @ViewInject(id = R.id.detailcomment_good)
    public TextView detailcomment_good;
    @ViewInject(id = R.id.detailcomment_general)
    public TextView detailcomment_general;
    @ViewInject(id = R.id.detailcomment_bad)
    public TextView detailcomment_bad;
    @ViewInject(id = R.id.detailcomment_all_num)
    public TextView detailcomment_all_num;
    @ViewInject(id = R.id.detailcomment_good_num)
    public TextView detailcomment_good_num;
    @ViewInject(id = R.id.detailcomment_general_num)
    public TextView detailcomment_general_num;
    @ViewInject(id = R.id.detailcomment_bad_num)
    public TextView detailcomment_bad_num;
    @ViewInject(id = R.id.detailcomment_all_line)
    public TextView detailcomment_all_line;
    @ViewInject(id = R.id.detailcomment_good_line)
    public TextView detailcomment_good_line;
    @ViewInject(id = R.id.detailcomment_general_line)
    public TextView detailcomment_general_line;
    @ViewInject(id = R.id.detailcomment_bad_line)
    public TextView detailcomment_bad_line;
    @ViewInject(id = R.id.detailcomment_all_ll)
    public LinearLayout detailcomment_all_ll;
    @ViewInject(id = R.id.detailcomment_good_ll)
    public LinearLayout detailcomment_good_ll;
    @ViewInject(id = R.id.detailcomment_general_ll)
    public LinearLayout detailcomment_general_ll;
    @ViewInject(id = R.id.detailcomment_bad_ll)
    public LinearLayout detailcomment_bad_ll;

    /**
     * Label and count views of all four tabs (eight entries), all deselected on every click;
     * tabLineList holds the four underline views, all hidden on every click.
     */
    private List<TextView> tabList;
    private List<TextView> tabLineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinalActivity.initInjectedView(this);
        // Expects a GoodsDetail under the "detail" extra; without one, reading prodId on the next
        // line throws a NullPointerException.
        GoodsDetail detail = (GoodsDetail) getIntent().getSerializableExtra("detail");
        prodId = detail.prodId;

        // tab
        detailcomment_all_ll.setOnClickListener(this);
        // The All tab starts selected, which matches the initial "*" type and the initial
        // currNumText.
        detailcomment_all.setSelected(true);
        detailcomment_all_num.setSelected(true);
        currNumText = detailcomment_all_num;
        detailcomment_good_ll.setOnClickListener(this);
        detailcomment_general_ll.setOnClickListener(this);
        detailcomment_bad_ll.setOnClickListener(this);

        detailcomment_good_num.setText(String.valueOf(detail.goodCommentNum));
        detailcomment_general_num.setText(String.valueOf(detail.normalCommentNum));
        detailcomment_bad_num.setText(String.valueOf(detail.badCommentNum));
        // The All count is the sum of the other three, e.g. 10 good, 3 general and 2 bad give 15;
        // a later successful refresh may replace it with the request's returned total.
        detailcomment_all_num.setText(String.valueOf(detail.goodCommentNum + detail.normalCommentNum + detail.badCommentNum));

        tabList = new ArrayList<TextView>();
        tabList.add(detailcomment_all);
        tabList.add(detailcomment_all_num);
        tabList.add(detailcomment_good);
        tabList.add(detailcomment_good_num);
        tabList.add(detailcomment_general);
        tabList.add(detailcomment_general_num);
        tabList.add(detailcomment_bad);
        tabList.add(detailcomment_bad_num);

        tabLineList = new ArrayList<TextView>();
        tabLineList.add(detailcomment_all_line);
        tabLineList.add(detailcomment_good_line);
        tabLineList.add(detailcomment_general_line);
        tabLineList.add(detailcomment_bad_line);
    }

    @Override
    protected void onOneRefreshEventEnd(Event event) {
        super.onOneRefreshEventEnd(event);
        // Only a successful refresh touches the count: the Integer return param is written over
        // the number set in onCreate, e.g. the good tab's count becomes 12 if the filtered request
        // returns 12.
        if (event.isSuccess()) {
            int totalSize = event.findReturnParam(Integer.class);
            currNumText.setText(totalSize + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Everything is cleared first, so only the clicked tab stays highlighted, whichever tab
        // was chosen before.
        for (TextView v1 : tabList) {
            v1.setSelected(false);
        }
        for (TextView v2 : tabLineList) {
            v2.setVisibility(View.INVISIBLE);
        }
        switch (v.getId()) {
            case R.id.detailcomment_all_ll:
                detailcomment_all.setSelected(true);
                detailcomment_all_num.setSelected(true);
                currNumText = detailcomment_all_num;
                detailcomment_all_line.setVisibility(View.VISIBLE);
                type = "*";
                break;

            case R.id.detailcomment_good_ll:
                detailcomment_good.setSelected(true);
                detailcomment_good_num.setSelected(true);
                currNumText = detailcomment_good_num;
                detailcomment_good_line.setVisibility(View.VISIBLE);
                type = "5";
                break;

            case R.id.detailcomment_general_ll:
                detailcomment_general.setSelected(true);
                detailcomment_general_num.setSelected(true);
                currNumText = detailcomment_general_num;
                detailcomment_general_line.setVisibility(View.VISIBLE);
                type = "4";
                break;

            case R.id.detailcomment_bad_ll:
                detailcomment_bad.setSelected(true);
                detailcomment_bad_num.setSelected(true);
                currNumText = detailcomment_bad_num;
                detailcomment_bad_line.setVisibility(View.VISIBLE);
                type = "3";
                break;

            default:
                break;
        }
        // The refresh runs after the switch, so the request reads the new type and its total lands
        // in the new currNumText.
        startRefresh();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down and load-more send the same request code with prodId and the current type, so
        // paging keeps the filter from the last tab click.
        pushEventRefresh(GWEventCode.HTTP_GoodsComment, prodId, type);
    }

    @Override
    public void onStartLoadMore(XEndlessAdapter adapter) {
        pushEventLoad(GWEventCode.HTTP_GoodsComment, prodId, type);
    }

    @Override
    protected SetBaseAdapter<Comment> onCreateSetAdapter() {
        return new CommentAdapter();
    }

    /**
     * Binds one Comment per row: PROD_SCORE to the rating bar, and USER_NAME, EVA_TIME and
     * EVA_CONTENT to the three text views.
     */
    class CommentAdapter extends SetBaseAdapter<Comment> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated once and its views are injected into a ViewHolder stored as
            // the row's tag; recycled rows reuse that holder instead of looking the views up
            // again.
            if (convertView == null) {
                convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_detailcomment_item);
                holder = new ViewHolder();
                FinalActivity.initInjectedView(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Comment comment = (Comment) getItem(position);
            holder.detailcomment_ratingBar.setRating(comment.PROD_SCORE);
            holder.detailcomment_account.setText(comment.USER_NAME);
            holder.detailcomment_date.setText(comment.EVA_TIME);
            holder.detailcomment_content.setText(comment.EVA_CONTENT);
            return convertView;
        }
    }

    private static class ViewHolder {
        @ViewInject(id = R.id.detailcomment_ratingBar)
        public RatingBar detailcomment_ratingBar;
        @ViewInject(id = R.id.detailcomment_account)
        public TextView detailcomment_account;
        @ViewInject(id = R.id.detailcomment_date)
        public TextView detailcomment_date;
        @ViewInject(id = R.id.detailcomment_content)
        public TextView detailcomment_content;
    }
}
