/*
 * Fills a list view with client records, one row per ClientRecord. Each row shows a 1-based index,
 * the name, the birth year, and a sex label derived from the isMale code. Rows are inflated once
 * and then reused through a holder kept in each view's tag.
 */
package com.quarovan.chrpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.cloud.ClientRecord;

import java.util.List;

public class ClientAdapter extends BaseAdapter {
    private List<ClientRecord> list;
    private Context context;
    private LayoutInflater inflater;
    private EditOnclick editOnclick;


    public ClientAdapter(List<ClientRecord> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_client_item, parent, false);
            holder = new MyViewHolder();
            holder.id_tv = convertView.findViewById(R.id.id_tv);
            holder.cname_tv = convertView.findViewById(R.id.cname_tv);
            holder.cage_tv = convertView.findViewById(R.id.cage_tv);
            holder.csex_tv = convertView.findViewById(R.id.csex_tv);
            holder.cdeit_iv = convertView.findViewById(R.id.cedit_iv);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // The edit icon is set on every bind, so new and recycled rows alike show it.
        holder.cdeit_iv.setImageResource(R.drawable.penicon_final);

        // isMale code 1 shows male, 2 shows female, and any other value, such as 0, shows unknown.
        if (list.get(position).getIsMale() == 1) {
            holder.csex_tv.setText(context.getResources().getString(R.string.male));
        } else if (list.get(position).getIsMale() == 2) {
            holder.csex_tv.setText(context.getResources().getString(R.string.female));
        } else {
            holder.csex_tv.setText(context.getResources().getString(R.string.unknow));
        }
        // The index is position plus one, so the first row reads "1". Appending "" turns the int
        // into text, so the CharSequence overload of setText is used instead of the resource-id
        // one.
        holder.id_tv.setText(position + 1 + "");
        // The birth year is shown as the raw stored number; no age is computed here.
        holder.cage_tv.setText(list.get(position).getBirthYear() + "");
        holder.cname_tv.setText(list.get(position).getName() + "");
        return convertView;
    }

    class MyViewHolder {
        TextView id_tv, cname_tv, cage_tv, csex_tv;
        ImageView cdeit_iv;
    }

    /**
     * Callback shape for an edit tap, carrying the row position.
     */
    public interface EditOnclick {
        public void editOnclick(int position);
    }

}
