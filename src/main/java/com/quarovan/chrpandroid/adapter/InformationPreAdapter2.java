/*
 * Shows name/value rows in a RecyclerView where each value is an editable field, and every edit is
 * written straight back into the KeyValueData at the bound position. Each holder keeps the
 * TextWatcher from its latest bind so a recycled holder can detach it before rebinding. Input
 * longer than 75 characters is cut to 75, and a toast is shown. An OnDoneListener can be stored
 * through its setter.
 */
package com.quarovan.chrpandroid.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.bean.KeyValueData;

import java.util.List;

public class InformationPreAdapter2 extends RecyclerView.Adapter<InformationPreAdapter2.MyViewHolder> {

    private Context mContext;
    private List<KeyValueData> mDatas;

    public InformationPreAdapter2(Context mContext, List<KeyValueData> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_information_preview2, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
       // The watcher of the holder's last bind goes first, so neither this bind's text nor later
       // typing reaches the row it was bound to before.
       holder.tvValue.removeTextChangedListener(holder.watcher);
       holder.tvName.setText(mDatas.get(position).getName());
       holder.tvValue.setText(mDatas.get(position).getValue());
       // A new watcher is made on each bind, capturing this bind's holder and position.
       holder.watcher = new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable s) {
               String str = s.toString();
               //超过75个字符时截断并提示
               if (str.length() > 75){
                   Toast.makeText(mContext, mContext.getResources().getString(R.string.exceed_word_limit), Toast.LENGTH_LONG).show();
                   String substring = str.substring(0, 75);
                   holder.tvValue.setText(substring);
                   holder.tvValue.setSelection(substring.length());

                   mDatas.get(position).setValue(substring);
               }else {
                   // Shorter input is stored trimmed while the field keeps its spaces; for
                   // example, " ab " is saved as "ab".
                   mDatas.get(position).setValue(s.toString().trim());
               }
           }
       };
       holder.tvValue.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        EditText tvValue;
        /**
         * The watcher attached by the latest bind; it is null until the holder is first bound.
         */
        TextWatcher watcher;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvValue = view.findViewById(R.id.tv_value);

        }
    }


    /**
     * Holds the listener passed to setOnDoneListener; each call replaces the previous one.
     */
    private OnDoneListener onDoneListener;

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    public interface OnDoneListener{
        void onDone();
    }

}
