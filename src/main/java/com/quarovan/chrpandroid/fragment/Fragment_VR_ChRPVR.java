/*
 * Shows a menu page inside the ViewPager held by VRActivity and turns taps on its image buttons
 * into page jumps, activity launches or a confirmation dialog. onCreateView inflates the layout,
 * installs the toolbar, wires the buttons through initButtons and reads tag and clientId from the
 * host activity's intent, which onClick later uses. Every page change goes through the static
 * VRActivity.viewPager, so this fragment and its sibling pages share one current-item position.
 * Each time the page becomes visible, setUserVisibleHint asks the basic-data fragment at list
 * index 1 to show its dialog when its canSmooth returns false.
 */
package com.quarovan.chrpandroid.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.InformationPreviewActivity;
import com.quarovan.chrpandroid.activity.QuestionActivity;
import com.quarovan.chrpandroid.activity.VRActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.util.DataUtil;
import com.quarovan.chrpandroid.util.GlideUtil;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;

/**
 * Handles clicks for all seven menu buttons itself; the toolbar controls use their own anonymous
 * listeners.
 */
public class Fragment_VR_ChRPVR extends Fragment implements View.OnClickListener {

    private View view;
    private Toolbar toolbar;
    private ImageView nextPageIv;

    /**
     * Copied from the host intent's "tag" extra; 0 when the extra is absent, so the
     * INTENT_TAG_QUERY branches in onClick are then skipped unless that constant is 0.
     */
    private int tag;
    private int mClientId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_chrpvr, container, false);

        toolbar = view.findViewById(R.id.toolbar);
        nextPageIv = view.findViewById(R.id.toolbar_iv_right);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Must run after the inflate above, since initButtons looks up its views through the view
        // field.
        initButtons();

        Intent intent = getActivity().getIntent();
        tag = intent.getIntExtra("tag", 0);
        mClientId = intent.getIntExtra("clientId", 0);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        nextPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The one-argument setCurrentItem is used here, unlike onClick, which passes false
                // so its jumps happen without smooth scrolling.
                VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 1);
            }
        });

        return view;
    }

    private void initButtons() {
        view.findViewById(R.id.chrpbtn1_iv).setOnClickListener(this);
        view.findViewById(R.id.chrpbtn2_iv).setOnClickListener(this);
        view.findViewById(R.id.chrpbtn3_iv).setOnClickListener(this);
        view.findViewById(R.id.chrpbtn4_iv).setOnClickListener(this);
        view.findViewById(R.id.chrpbtn5_iv).setOnClickListener(this);
        view.findViewById(R.id.chrpbtn6_iv).setOnClickListener(this);
        view.findViewById(R.id.resultbtn_iv).setOnClickListener(this);

        ImageView chrpbtn1_iv = view.findViewById(R.id.chrpbtn1_iv);
        ImageView chrpbtn2_iv = view.findViewById(R.id.chrpbtn2_iv);
        ImageView chrpbtn3_iv = view.findViewById(R.id.chrpbtn3_iv);
        ImageView chrpbtn4_iv = view.findViewById(R.id.chrpbtn4_iv);
        ImageView chrpbtn5_iv = view.findViewById(R.id.chrpbtn5_iv);
        ImageView chrpbtn6_iv = view.findViewById(R.id.chrpbtn6_iv);
        ImageView resultbtn_iv = view.findViewById(R.id.resultbtn_iv);
        // Only language type 2 swaps in the *_rtw drawables; for any other value the buttons keep
        // the images from the layout.
        if (MultiLanguageUtil.getInstance().getLanguageType() == 2) {
            GlideUtil.glide(chrpbtn1_iv, R.drawable.chrpbtn_1_final_rtw);
            GlideUtil.glide(chrpbtn2_iv, R.drawable.chrpbtn_2_final_rtw);
            GlideUtil.glide(chrpbtn3_iv, R.drawable.chrpbtn_3_final_rtw);
            GlideUtil.glide(chrpbtn4_iv, R.drawable.chrpbtn_4_final_rtw);
            GlideUtil.glide(chrpbtn5_iv, R.drawable.chrpbtn_5_final_rtw);
            GlideUtil.glide(chrpbtn6_iv, R.drawable.financing_rtw);
            GlideUtil.glide(resultbtn_iv, R.drawable.resultbtn_final_rtw);
        }
    }

    @Override
    public void onClick(View v) {
        ClientRecordUtil clientRecordUtil = Client.getClientRecordUtil();
        double birthYear = clientRecordUtil.getBirthYear();
        // When the current year minus birth year reaches getRetAge, every button just moves one
        // page ahead; for example a difference of 66 with getRetAge 65 skips all the branches
        // below.
        if (DataUtil.getCurrentYear() - birthYear >= clientRecordUtil.getRetAge()) {
            VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 1, false);    // 直接跳过
            return;
        }

        int id = v.getId();
        // Buttons 1 to 5 jump forward by their own number, so from page p button 3 lands on p + 3;
        // the ViewPager clamps targets past its last page.
        if (id == R.id.chrpbtn1_iv) {
            VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 1, false);

        } else if (id == R.id.chrpbtn2_iv) {
            VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 2, false);

        } else if (id == R.id.chrpbtn3_iv) {
            VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 3, false);

        } else if (id == R.id.chrpbtn4_iv) {
            VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 4, false);

        } else if (id == R.id.chrpbtn5_iv) {
            VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 5, false);

        } else if (id == R.id.resultbtn_iv) {
            // Outside query mode the result button does nothing.
            if (tag == Constant.INTENT_TAG_QUERY) {
                startActivity(new Intent(getActivity(), InformationPreviewActivity.class));
                getActivity().finish();
            }

        } else if (id == R.id.chrpbtn6_iv) {
            // In query mode the client id and tag are forwarded to QuestionActivity and this
            // activity is closed; otherwise the user must first confirm through the dialog.
            if (tag == Constant.INTENT_TAG_QUERY) {
                Intent intent = new Intent(getActivity(), QuestionActivity.class);
                intent.putExtra("tag", tag);
                intent.putExtra("clientId", mClientId);
                startActivity(intent);
                getActivity().finish();
            } else {
                showDialog();
            }
        }

    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.vr_menu_test_prompt));
        // Not cancelable, so the dialog closes only through one of its two buttons; the negative
        // button has no listener and just dismisses it.
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.vr_menu_test_prompt_cancel), null);
        builder.setPositiveButton(getString(R.string.vr_menu_test_prompt_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming moves only one page ahead, instead of opening QuestionActivity as
                // query mode does.
                VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 1, false);
            }
        });
        builder.create().show();
    }

    /* Fragment中怎么知道是否从其他fragment进行了切换？
    *
    * */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards against the hint arriving before attachment, when getActivity would be
        // null.
        if (isVisibleToUser && isAdded()) {   // - VR基础数据界面向 - ChRP - 界面切换
            // Assumes fragmentList index 1 holds a Fragment_VR_basicdata; anything else there
            // throws ClassCastException.
            Fragment_VR_basicdata fragmentVRBasicData = (Fragment_VR_basicdata) (((VRActivity) getActivity()).fragmentList.get(1));
                if (!fragmentVRBasicData.canSmooth()) {   // 绘图所需要的数据
                    fragmentVRBasicData.showDialog();
                }
        }
    }
}
