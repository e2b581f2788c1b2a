/*
 * Adapter for the bound-card list, holding each card as a map in an ArrayList; every add, clear or
 * remove notifies the list at once. A row shows the bank name and last digits, uses BNKNO as the
 * logo image level, and gets a right-hand area fixed at rightViewWidth. A click on that area
 * reports the row position to the registered listener.
 */
package cn.com.evmeren.pay.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已绑定银行卡列表（SwipeListView）的适配器。每项为一张卡：BNKNO、BNKNM、CRDNOLAST、BIND_CRD_ID 等；
 * 每行右侧宽 rightViewWidth 的删除区点击时交给 OnCardClickListener。
 */
public class BankCardAdapter extends BaseAdapter {

    private final Context context;
    private final int rightViewWidth;
    private final List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    /**
     * Stays null until setItemClickListener is called; clicks on the right-hand area do nothing
     * until then.
     */
    private OnCardClickListener itemClickListener;

    public BankCardAdapter(Context context, int rightViewWidth) {
        this.context = context;
        this.rightViewWidth = rightViewWidth;
    }

    public void addItem(Map<String, String> item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the same map the adapter holds, so changes to it show on the next getView.
     */
    public Map<String, String> getItemAt(int position) {
        return items.get(position);
    }

    /**
     * 从 position 起移除 count 项
     */
    public void removeItem(int position, int count) {
        // Each pass removes at the same index because later items shift down. For example,
        // position 1 and count 2 on [A,B,C,D] leaves [A,D]; indexes past the end throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < count; i++) {
            items.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnCardClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sdk_bankcard_msg_master, parent, false);
        }
        // 复用的行先收回删除区
        convertView.scrollTo(0, 0);
        // The width is set on every bind, whether the row was just inflated or reused.
        View right = convertView.findViewById(R.id.item_right);
        ViewGroup.LayoutParams params = right.getLayoutParams();
        params.width = rightViewWidth;
        right.setLayoutParams(params);

        // BNKNO must be a decimal integer string, because parseInt turns it into the logo image
        // level.
        Map<String, String> item = items.get(position);
        TextView cardText = (TextView) convertView.findViewById(R.id.textCardLast);
        cardText.setText(item.get("BNKNM") + "  尾号" + item.get("CRDNOLAST"));
        ((ImageView) convertView.findViewById(R.id.imageBank)).setImageLevel(Integer.parseInt(item.get("BNKNO")));

        // A new listener is set on each bind, so a recycled row reports its current position and
        // not the one it was first built for.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * 删除区点击
     */
    public interface OnCardClickListener {
        void onItemClick(View view, int position);
    }
}
