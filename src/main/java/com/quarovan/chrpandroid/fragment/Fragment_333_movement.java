/*
 * Pager page whose forward icon leaves the pager instead of paging. Back moves Activity_333's
 * shared static pager one page earlier. The right-hand icon opens VRActivity and finishes the host
 * activity. Language type 2 swaps the page image for an alternate drawable through GlideUtil.
 */
package com.quarovan.chrpandroid.fragment;

import android.content.Intent;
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
import com.quarovan.chrpandroid.activity.VRActivity;
import com.quarovan.chrpandroid.util.GlideUtil;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;

public class Fragment_333_movement extends Fragment {
    private Toolbar toolbar;
    private ImageView toRightIv;
    private ImageView ivThreeRules2;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movement_layout, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toRightIv = view.findViewById(R.id.toolbar_iv_right);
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
        //右上角到下一页事件
        toRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VRActivity receives the extra 333ToVR set to 1, and finishing the host activity
                // removes the pager from the back stack, so back from VRActivity does not return
                // here.
                Intent intent = new Intent(getActivity(), VRActivity.class);
                intent.putExtra("333ToVR",1);
                startActivity(intent);
                getActivity().finish();
            }
        });
        ivThreeRules2 = view.findViewById(R.id.iv_three_rules2);
        // Other language types keep the image defined in the layout.
        if(MultiLanguageUtil.getInstance().getLanguageType() == 2){
            GlideUtil.glide(ivThreeRules2, R.drawable.final_doremi_rtw);
        }
        return view;
    }
}
