/*
 * One page of Activity_333's pager that shows a static image. The back arrow and the right-hand
 * icon move the shared static pager one page back or forward. When MultiLanguageUtil reports
 * language type 2, GlideUtil loads an alternate drawable into the image.
 */
package com.quarovan.chrpandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.Activity_333;
import com.quarovan.chrpandroid.util.GlideUtil;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;

public class Fragment_333_wish extends Fragment {
    private Toolbar toolbar;
    private ImageView nextPageIv;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wish_layout, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // 给左上角图标的左边加上一个返回的图标
        actionbar.setDisplayHomeAsUpEnabled(true);
        //左上角返回上一页事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_333.viewpager.setCurrentItem(Activity_333.viewpager.getCurrentItem() - 1);
            }
        });
        nextPageIv = view.findViewById(R.id.toolbar_iv_right);
        //右上角到下一页事件
        nextPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the pager to the next index; the pager is a static field on Activity_333
                // that every page shares.
                Activity_333.viewpager.setCurrentItem(Activity_333.viewpager.getCurrentItem() + 1);
            }
        });
        ImageView ivThreeWishes = view.findViewById(R.id.iv_three_wishes);
        // Other language types keep the image defined in the layout.
        if(MultiLanguageUtil.getInstance().getLanguageType() == 2){
            GlideUtil.glide(ivThreeWishes, R.drawable.wishes_final_rtw);
        }
        return view;
    }
}
