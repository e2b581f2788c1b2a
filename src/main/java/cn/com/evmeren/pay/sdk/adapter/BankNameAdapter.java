/*
 * Grid adapter whose items are bank codes kept in a LinkedHashMap by key, so the grid follows
 * first-insertion order. Each cell's label is looked up through PropertiesUtil with the code, and
 * the same code, parsed as an int, is the logo image level.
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
import cn.com.evmeren.pay.sdk.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行网格的适配器，按加入顺序保存银行编号；显示的银行名称取自 assets/banks.properties（银行编号=名称）
 */
public class BankNameAdapter extends BaseAdapter {

    private final Context context;
    private final Map<String, String> banks = new LinkedHashMap<String, String>();

    public BankNameAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param key  该项的键，相同的键替换原来的编号
     * @param code 银行编号
     */
    public void addBank(String key, String code) {
        // Re-adding an existing key keeps its original slot, since LinkedHashMap keeps insertion
        // order on replacement; for example, A=01, B=02, then A=05 lists 05, 02.
        banks.put(key, code);
        notifyDataSetChanged();
    }

    /**
     * 第 position 项的银行编号
     */
    public String getBankName(int position) {
        // Copies the map's values into a new list on every call before indexing, so each lookup
        // walks the whole map.
        return codes().get(position);
    }

    private List<String> codes() {
        return new ArrayList<String>(banks.values());
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return codes().get(position);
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
        TextView name = (TextView) convertView.findViewById(R.id.text_bank_name);
        name.setText(PropertiesUtil.get(context, getBankName(position)));
        ((ImageView) convertView.findViewById(R.id.iBankLogo)).setImageLevel(Integer.parseInt(getBankName(position)));
        return convertView;
    }
}
