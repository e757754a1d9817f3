/*
 * Shows read-only name/value pairs in a RecyclerView, one row of two text views per KeyValueData
 * entry. Views are looked up once in the holder constructor, and each bind only copies the entry's
 * name and value into them.
 */
package com.quarovan.chrpandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.bean.KeyValueData;

import java.util.List;

public class InformationPreAdapter extends RecyclerView.Adapter<InformationPreAdapter.MyViewHolder> {

    private Context mContext;
    private List<KeyValueData> mDatas;

    public InformationPreAdapter(Context mContext, List<KeyValueData> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_information_preview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

       // Values are read from the shared list at bind time, so changes to mDatas appear only after
       // the adapter is notified and the row is rebound.
       holder.tvName.setText(mDatas.get(position).getName());
       holder.tvValue.setText(mDatas.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null here; an empty list gives no rows.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName,tvValue;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvValue = view.findViewById(R.id.tv_value);
        }
    }

}
