/*
 * Shows the third dream image as a page of the Activity_333 pager, loading a path stored in Hawk
 * with Picasso. The pad or phone key is chosen by Util.isPad, and the fallback drawable by
 * language type 2. The toolbar back arrow and the right arrow step the shared static pager one
 * page in either direction.
 */
package com.quarovan.chrpandroid.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.Activity_333;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;
import com.quarovan.chrpandroid.util.Util;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

public class Fragment_333_dream3 extends Fragment {
    private Toolbar toolbar;
    private ImageView  nextPageIv;

    private ImageView ivDream;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dream3_layout,container,false);
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the shared pager back one page rather than finishing the activity.
                Activity_333.viewpager.setCurrentItem(Activity_333.viewpager.getCurrentItem()-1);
            }
        });

        //点击副标题右边的箭头，跳转至下一页
        nextPageIv=view.findViewById(R.id.toolbar_iv_right);
        nextPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward by index plus one on the same static pager the other pages use.
                Activity_333.viewpager.setCurrentItem(Activity_333.viewpager.getCurrentItem()+1);
            }
        });
        ivDream = view.findViewById(R.id.iv_dream);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isPad = Util.isPad(getActivity());
        Log.e(">>>>>>>>>>","isPad:"+isPad);
        boolean isEnglish = MultiLanguageUtil.getInstance().getLanguageType() == 2;
        // The pad key IMG3_PAD is read straight into a String, so it may be null. The phone key is
        // wrapped in String.valueOf, which gives the text "null" instead.
        if (isPad) {
            String dream_img_3 = Hawk.get(Constant.IMG3_PAD);

            // The fallback names differ by branch: cloud_3_rtw on the pad branch and cloud3_rtw on
            // the phone branch.
            int resId = isEnglish ? R.drawable.cloud_3_rtw : R.drawable.cloud3;
            // Only an error drawable is set, with no placeholder, as on the second dream page.
            Picasso.with(getContext()).load(dream_img_3).error(resId).into(ivDream);
        } else {
            String dream_img_3 = String.valueOf((Object) Hawk.get(Constant.IMG3_PHONE));
            int resId = isEnglish ? R.drawable.cloud3_rtw : R.drawable.cloud3;
            Picasso.with(getContext()).load(dream_img_3).error(resId).into(ivDream);
        }
    }
}
