/*
 * Collects five preparation-fund amounts for the current client record on one page of the VR
 * pager. The first amount, the cost field, must be above zero before the user may move forward. On
 * creation the code opens a Realm write transaction if none is active and takes the shared record
 * from Client; in query mode it fills the fields from that record before attaching the watchers.
 * Each watcher reformats its field with AddDot and writes the parsed amount back through the
 * matching setPrepFund setter. Navigation goes through the static VRActivity.viewPager: the
 * toolbar arrows step pages, and a listener added on first visibility locks or unlocks swiping
 * based on the cost.
 */
package com.quarovan.chrpandroid.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.VRActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.util.AddDot;
import com.quarovan.chrpandroid.util.CustomViewPager;
import com.quarovan.chrpandroid.util.Util;

/**
 * Reaches the other pages only through the static VRActivity.viewPager, which onCreateView and
 * both click listeners use directly, so that pager must already exist when this view is built.
 */
public class Fragment_VR_prepare extends Fragment {
    private EditText costEt;
    private EditText healthymedicalEt;
    private EditText healthyoldEt;
    private EditText dreamflowerEt;
    private EditText otherEt;
    private ImageView nextPageIv;

    private double prepFund1;
    private double prepFund2;
    private double prepFund3;
    private double prepFund4;
    private double prepFund5;

    private TextInputLayout costInput;
    /**
     * Record obtained from Client in onCreateView; every field watcher writes into it, so it has
     * to be assigned before initEditText attaches them.
     */
    private ClientRecordUtil current_record;
    private Toolbar toolbar;

    private int lastValue=-1;

    private Boolean isOnTouch =false;

    public Fragment_VR_prepare() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prepare_layout, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        costEt = view.findViewById(R.id.cost_et);
        healthymedicalEt = view.findViewById(R.id.healthy_medical_et);
        healthyoldEt = view.findViewById(R.id.healthy_old_et);
        dreamflowerEt = view.findViewById(R.id.dream_flower_et);
        otherEt = view.findViewById(R.id.other_et);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow moves one page to the left and re-enables swiping, which the
                // page-change listener may have locked while the cost was empty or not positive.
                VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() - 1);
                VRActivity.viewPager.setNoScroll(false);
            }
        });

        nextPageIv = view.findViewById(R.id.toolbar_iv_right);
        nextPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving forward needs a cost strictly above zero; an empty field and a value of
                // zero both show the same toast and leave the page unchanged. For example, "0"
                // parses to 0.0 and is refused. Formatted text goes through AddDot.removeDot
                // before parsing.
                if (costEt.getText().length() > 0) {
                    if (Double.parseDouble(AddDot.removeDot(costEt.getText().toString()))>0) {
                        VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 1);
                    }else{
                        Util.showToast(getContext(),getString(R.string.house_expenses_grater_than_zero));
                    }
                }else{
                    Util.showToast(getContext(),getString(R.string.house_expenses_grater_than_zero));
                }

            }
        });



        // The watchers below change the record through its setters, so a write transaction is
        // opened here unless one is already running. Realm refuses to begin a second transaction
        // while one is active.
        if (!MyApplication.realm.isInTransaction()) {
            MyApplication.realm.beginTransaction();
        }
        current_record = Client.getClientRecordUtil();


        // A missing "tag" extra reads as 0; only the query tag pre-fills the fields, and otherwise
        // they keep their layout defaults.
        Intent intent = getActivity().getIntent();
        int tag = intent.getIntExtra("tag", 0);
        if (tag == Constant.INTENT_TAG_QUERY) {
            // The int cast drops any fraction before formatting, so a stored 1500.75 is shown as
            // 1500.
            String if1 = (int)current_record.getPrepFund1() + "";
            if1 = if1.replaceAll(",", "");
            costEt.setText(AddDot.addDotEt(if1, costEt));
            String if2 = (int)current_record.getPrepFund2()+ "";
            if2 = if2.replaceAll(",", "");
            healthymedicalEt.setText(AddDot.addDotEt(if2, healthymedicalEt));
            String if3 = (int)current_record.getPrepFund3()+ "";
            if3 = if3.replaceAll(",", "");
            healthyoldEt.setText(AddDot.addDotEt(if3, healthyoldEt));
            String if4 = (int)current_record.getPrepFund4() + "";
            if4 = if4.replaceAll(",", "");
            dreamflowerEt.setText(AddDot.addDotEt(if4, dreamflowerEt));
            String if5 = (int)current_record.getPrepFund5() + "";
            if5 = if5.replaceAll(",", "");
            otherEt.setText(AddDot.addDotEt(if5, otherEt));
        }

        // The watchers are attached only after the query values are set, so filling the fields
        // above does not run the watchers or write anything back into the record.
        initEditText();
        VRActivity.viewPager.setPageChangeListener(new CustomViewPager.PageStateChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onSlideDirection(int direction) {
                int currentItem = VRActivity.viewPager.getCurrentItem();

            }
        });



        return view;
    }

    private void canMove() {
        VRActivity.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int currentItem = VRActivity.viewPager.getCurrentItem();
                return false;
            }
        });
    }
    //disable touch
    private void noMoveToNext() {
        VRActivity.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (VRActivity.viewPager.getCurrentItem() == 2) {
                    if (costEt.getText().toString().equals("")||Double.valueOf(costEt.getText().toString())<0) {
                        costInput.setError(getResources().getString(R.string.house_expenses_grater_than_zero));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Attaches one watcher per field. All five follow the same pattern and differ only in the
     * field and the setter they use, with funds 1 to 5 in the order cost, medical, old age, dream
     * and other.
     */
    private void initEditText() {

        costEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) {
                    current_record.setPrepFund1(0);

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field stores 0, so the record never keeps the last amount for an
                // empty box.
                if (s.toString().equals("")) {
                    current_record.setPrepFund1(0);
                } else {
                    // Reformats only when the comma-free text differs from AddDot.values. The
                    // setText call fires this watcher again, so the nested call reaches this
                    // comparison with the newly formatted text. The cursor is moved to the end
                    // because setText would otherwise leave it at the start. The amount is stored
                    // only on this branch.
                    if (!AddDot.values.equals(costEt.getText().toString().replaceAll(",", ""))) {
                        costEt.setText(AddDot.addDotEt(costEt.getText().toString().replaceAll(",", ""), costEt));
                        costEt.setSelection(costEt.getText().toString().length());
                        current_record.setPrepFund1(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                    // Logs the parsed amount on every non-empty change, whether or not the branch
                    // above stored it.
                    Log.d("H---Result", "afterTextChanged: >>>>>>>>>>" + Double.parseDouble(AddDot.removeDot(s.toString())));
                }
            }
        });
        healthymedicalEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) {
                    current_record.setPrepFund2(0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    current_record.setPrepFund2(0);
                } else {
                    // Same reformat-and-store step as the cost field, here writing fund 2 from the
                    // medical field.
                    if (!AddDot.values.equals(healthymedicalEt.getText().toString().replaceAll(",", ""))) {
                        healthymedicalEt.setText(AddDot.addDotEt(healthymedicalEt.getText().toString().replaceAll(",", ""), healthymedicalEt));
                        healthymedicalEt.setSelection(healthymedicalEt.getText().toString().length());
                        current_record.setPrepFund2(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
            }
        });

        healthyoldEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) {
                    current_record.setPrepFund3(0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    current_record.setPrepFund3(0);
                } else {
                    // Same reformat-and-store step, writing fund 3 from the old-age field.
                    if (!AddDot.values.equals(healthyoldEt.getText().toString().replaceAll(",", ""))) {
                        healthyoldEt.setText(AddDot.addDotEt(healthyoldEt.getText().toString().replaceAll(",", ""), healthyoldEt));
                        healthyoldEt.setSelection(healthyoldEt.getText().toString().length());
                        current_record.setPrepFund3(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
            }
        });

        dreamflowerEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) {

                    current_record.setPrepFund4(0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    current_record.setPrepFund4(0);
                } else {
                    // Same reformat-and-store step, writing fund 4 from the dream field.
                    if (!AddDot.values.equals(dreamflowerEt.getText().toString().replaceAll(",", ""))) {
                        dreamflowerEt.setText(AddDot.addDotEt(dreamflowerEt.getText().toString().replaceAll(",", ""), dreamflowerEt));
                        dreamflowerEt.setSelection(dreamflowerEt.getText().toString().length());
                        current_record.setPrepFund4(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
            }
        });

        otherEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) {
                    current_record.setPrepFund5(0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    current_record.setPrepFund5(0);
                } else {
                    // Same reformat-and-store step, writing fund 5 from the other field.
                    if (!AddDot.values.equals(otherEt.getText().toString().replaceAll(",", ""))) {
                        otherEt.setText(AddDot.addDotEt(otherEt.getText().toString().replaceAll(",", ""), otherEt));
                        otherEt.setSelection(otherEt.getText().toString().length());
                        current_record.setPrepFund5(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
            }
        });


    }

    /** True once this page has added its listener to the pager. */
    private boolean checksPages;

    /**
     * Once this page is visible, every page selection re-checks the cost and locks or unlocks
     * pager swiping to match. The listener is added the first time only.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag keeps repeated visibility changes from stacking several listeners on the shared
        // pager.
        if (getUserVisibleHint() && !checksPages) {
            checksPages = true;
            VRActivity.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Runs on every page selection in the pager, not only this page. A positive
                    // cost unlocks swiping, while a cost that parses to zero or less locks it and
                    // shows the toast, whichever page was selected.
                    if (costEt.getText().length() > 0) {
                        if (Double.parseDouble(AddDot.removeDot(costEt.getText().toString()))>0) {
                            VRActivity.viewPager.setNoScroll(false);
                        }else{
                            VRActivity.viewPager.setNoScroll(true);

                            Util.showToast(getContext(),getString(R.string.house_expenses_grater_than_zero));
                        }
                    }else{
                        // An empty cost also locks swiping, but the toast appears only past page
                        // index 2. So selecting page 1 or 2 locks swiping without a message, while
                        // selecting page 3 shows the warning.
                        VRActivity.viewPager.setNoScroll(true);

                        if (position>2){
                            Util.showToast(getContext(),getString(R.string.house_expenses_grater_than_zero));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        }
    }
}
