/*
 * Shows the first dream image as a page of the Activity_333 pager, loaded with Picasso from a path
 * saved in Hawk. The Hawk key and the fallback drawable depend on Util.isPad and on whether the
 * language type is 2. The back arrow closes the whole activity rather than paging back as the
 * later dream pages do. The right arrow moves the shared pager forward.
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

public class Fragment_333_dream1  extends Fragment{
    private Toolbar toolbar;
    private ImageView nextPageIv;
    private ImageView ivDream;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dream1_layout,container,false);
        toolbar = view.findViewById(R.id.toolbar);
        nextPageIv=view.findViewById(R.id.toolbar_iv_right);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity instead of moving the pager back one page.
                getActivity().finish();
            }
        });
        nextPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_333.viewpager.setCurrentItem(Activity_333.viewpager.getCurrentItem()+1);
            }
        });

        ivDream = view.findViewById(R.id.iv_dream);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits for onViewCreated, which runs after onCreateView has set ivDream.
        boolean isPad = Util.isPad(getActivity());
        Log.e(">>>>>>>>>>","isPad:"+isPad);
        boolean isEnglish = MultiLanguageUtil.getInstance().getLanguageType() == 2;
        if (isPad) {
            // Hawk.get is assigned straight to a String here, so a missing entry leaves null,
            // which the comment below covers.
            String dream_img_1 = Hawk.get(Constant.IMG1_PAD);

            int resId = isEnglish ? R.drawable.cloud_1_rtw : R.drawable.cloud1;
            // A missing path cancels the load and shows only the placeholder, so it is the same
            // drawable.
            Picasso.with(getContext()).load(dream_img_1).placeholder(resId).error(resId).into(ivDream);
        } else {
            // The phone branch wraps the value in String.valueOf, so a missing entry becomes the
            // text "null" instead of null and a request is still made; the error drawable covers a
            // failed load.
            String dream_img_1 = String.valueOf((Object) Hawk.get(Constant.IMG1_PHONE));
            // The drawable names differ between branches: cloud_1_rtw is used when isPad is true,
            // cloud1_rtw on the phone branch.
            int resId = isEnglish ? R.drawable.cloud1_rtw : R.drawable.cloud1;
            Picasso.with(getContext()).load(dream_img_1).error(resId).into(ivDream);
        }

    }
}
