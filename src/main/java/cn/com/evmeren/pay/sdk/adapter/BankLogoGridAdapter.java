/*
 * Grid adapter over a list of bank maps that inflates or reuses one cell per item. Each cell shows
 * the bank entry as text and sets the logo image level from the number entry. addItem and clear
 * both notify the grid right away.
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
 * 银行网格的适配器，每项为 {bank: 银行名称, number: 银行编号}
 */
public class BankLogoGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept in insertion order; getView indexes straight into this list by position.
     */
    private final List<Map<String, String>> items = new ArrayList<Map<String, String>>();

    public BankLogoGridAdapter(Context context) {
        this.context = context;
    }

    public void addItem(Map<String, String> item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sdk_item_grid_bank_logo, parent, false);
        }
        // The number entry must parse as an int, since it becomes the logo drawable's level.
        TextView name = (TextView) convertView.findViewById(R.id.text_bank_name);
        name.setText(items.get(position).get("bank"));
        ((ImageView) convertView.findViewById(R.id.iBankLogo)).setImageLevel(Integer.parseInt(items.get(position).get("number")));
        return convertView;
    }
}
