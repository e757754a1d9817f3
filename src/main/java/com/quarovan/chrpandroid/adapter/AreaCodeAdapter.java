/*
 * Backs a list view of regions. Each RegionData row shows either its telephone code in "(+code)"
 * form followed by the region name, or the name alone. Each row view is inflated once and then
 * reused through a holder stored in the view's tag.
 */
package com.quarovan.chrpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.bean.RegionData;

import java.util.List;

public class AreaCodeAdapter extends BaseAdapter {

    public AreaCodeAdapter(List<RegionData> provinceList, Context context) {
        this.provinceList = provinceList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private List<RegionData> provinceList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Defaults to true, so the two-argument constructor shows codes; only the three-argument
     * constructor can turn them off.
     */
    boolean hasCode = true;


    public AreaCodeAdapter(List<RegionData> provinceList, Context context,boolean hasCode) {
        this.provinceList = provinceList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.hasCode = hasCode;
    }

    @Override
    public int getCount() {
        return provinceList.size();
    }

    @Override
    public RegionData getItem(int position) {
        return provinceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow list order rather than the region.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        // A null convertView means there is no recycled row. The holder is stored as the tag so
        // that later reuse skips the findViewById lookup.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.ida_apply_area_popupwindow_item,parent,false);
            holder = new MyViewHolder();
            holder.tv = convertView.findViewById(R.id.province_tv);
            convertView.setTag(holder);
        }else{
            holder = (MyViewHolder) convertView.getTag();
        }

        if (hasCode) {
            // For example, telCode 44 and regionName "Wales" give "(+44)Wales", with no space
            // between the parts.
            holder.tv.setText("(+" + getItem(position).telCode + ")" + getItem(position).regionName);
        }else{
            holder.tv.setText(getItem(position).regionName);
        }
        return convertView;
    }

    class MyViewHolder{
        private TextView tv;
    }
}
