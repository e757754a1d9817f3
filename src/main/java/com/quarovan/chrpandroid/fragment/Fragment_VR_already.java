/*
 * Shows one page of the VR pager, where the client's social-security inputs and existing assets
 * are entered, each field tied to one numeric setter on the shared client record. onCreateView
 * binds the fields and prefills them from the record when the launching intent carries the query
 * tag. Only after that does it attach the watchers from initEditText, so the prefill text is not
 * written back. Each watcher reformats its field through AddDot and stores the parsed number. The
 * three social fields also recompute the total pension into the asset1 field and record,
 * setUserVisibleHint repeats that recomputation whenever the page is shown, and the toolbar
 * buttons move the shared pager back or forward by one page.
 */
package com.quarovan.chrpandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.VRActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.util.AddDot;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;

public class Fragment_VR_already extends Fragment {

    private Toolbar toolbar;
    /**
     * Field-to-record mapping: salaryEt, expensesEt and totalyearsEt go to setSocial1 through
     * setSocial3, and totalPensionEt goes to setAsset1. After that, oneEt, monthEt,
     * pension_one_et, pension_month_et, rentIncomeEt and otherAssertEt go to setAsset2 through
     * setAsset7, in that order.
     */
    private EditText pension_one_et, pension_month_et, salaryEt, expensesEt, totalyearsEt, totalPensionEt, oneEt, monthEt, rentIncomeEt, otherAssertEt;
    private ImageView nextPageIv;
    private LinearLayout alreadyLl,llSocialMaintenancePension;
    private ClientRecordUtil current_record;//当前客户的问卷信息


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmenet_already_layout, container, false);
        pension_one_et = view.findViewById(R.id.pension_one_et);
        pension_month_et = view.findViewById(R.id.pension_month_et);
        salaryEt = view.findViewById(R.id.salary_et);
        expensesEt = view.findViewById(R.id.expenses_et);
        totalyearsEt = view.findViewById(R.id.total_years_et);
        totalPensionEt = view.findViewById(R.id.total_pension_et);
        llSocialMaintenancePension = view.findViewById(R.id.ll_social_maintenance_pension);
        // Language type 2 hides the social-maintenance pension block. For every other type the
        // total pension field cannot take focus, so its value comes only from the calculation in
        // the watchers and in setTotalPension.
        if (MultiLanguageUtil.getInstance().getLanguageType() == 2) {
            llSocialMaintenancePension.setVisibility(View.GONE);
        }else {
            totalPensionEt.setFocusable(false);
        }
        oneEt = view.findViewById(R.id.one_et);
        monthEt = view.findViewById(R.id.month_et);
        rentIncomeEt = view.findViewById(R.id.rentincome_et);
        otherAssertEt = view.findViewById(R.id.otherassert_et);
        alreadyLl = view.findViewById(R.id.already_ll);
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The transaction is opened before the record is fetched and is left open here; nothing in
        // this fragment commits it. The record setters called later by the watchers therefore run
        // while it is open.
        if (!MyApplication.realm.isInTransaction()) MyApplication.realm.beginTransaction();
        current_record = Client.getClientRecordUtil();
        Intent intent = getActivity().getIntent();
        // A missing extra reads as 0, which does not match the query tag, so the fields then start
        // as the layout defines them.
        int tag = intent.getIntExtra("tag", 0);
        Log.e("__myAsset1:", current_record.getAsset1() + "");
        // Each stored double is cast to int before formatting, so fractions are dropped: 2500.75
        // is shown from the digits 2500. The replaceAll applies to the empty literal, not to the
        // number, so the string handed to addDotEt is just the integer's digits.
        if (tag == Constant.INTENT_TAG_QUERY) {
            salaryEt.setText(AddDot.addDotEt((int) current_record.getSocial1() + "".replaceAll(","
                    , ""), salaryEt));
            expensesEt.setText(AddDot.addDotEt((int) current_record.getSocial2() + "".replaceAll(","
                    , ""), expensesEt));
            totalyearsEt.setText(AddDot.addDotEt((int) current_record.getSocial3() + "".replaceAll(","
                    , ""), totalyearsEt));
            totalPensionEt.setText(AddDot.addDotEt((int) current_record.getAsset1() + "".replaceAll(","
                    , ""), totalPensionEt));

            oneEt.setText(AddDot.addDotEt((int) current_record.getAsset2() + "".replaceAll(",", "")
            , oneEt));
            monthEt.setText(AddDot.addDotEt((int) current_record.getAsset3() + "".replaceAll(",",
                    ""), monthEt));
            pension_one_et.setText(AddDot.addDotEt((int) current_record.getAsset4() + "".replaceAll(",",
                    ""), pension_one_et));
            pension_month_et.setText(AddDot.addDotEt((int) current_record.getAsset5() + "".replaceAll(",",
                    ""), pension_month_et));
            rentIncomeEt.setText(AddDot.addDotEt((int) current_record.getAsset6() + "".replaceAll(",",
                    ""), rentIncomeEt));
            otherAssertEt.setText(AddDot.addDotEt((int) current_record.getAsset7() + "".replaceAll(",",
                    ""), otherAssertEt));
        }
        // The watchers are attached after the prefill so that those setText calls do not fire
        // them. Calling this earlier would write every loaded value back and recompute the total
        // pension from the prefilled fields.
        initEditText();
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps the shared static pager back one page and unlocks swiping, as
                        // setUserVisibleHint also does whenever this page is shown or hidden.
                        VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() - 1);
                        VRActivity.viewPager.setNoScroll(false);
                    }
                });
        // The right-hand toolbar image serves as the next-page button.
        nextPageIv = view.findViewById(R.id.toolbar_iv_right);
        nextPageIv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Advances one page; unlike the back arrow, it leaves the pager's scroll
                        // lock as it is.
                        VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 1);
                    }
                });
        return view;
    }

    /**
     * Attaches one watcher per field. Every afterTextChanged follows the same pattern: empty text
     * stores 0.0, otherwise the text is reformatted and its number stored. Only the three social
     * watchers go on to recompute the total pension.
     */
    private void initEditText() {
        salaryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) current_record.setSocial1(0.0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores 0.0 but triggers no recomputation, because the length
                // check below then fails. The total pension field keeps its last computed value.
                if (s.toString().equals("")) current_record.setSocial1(0.0);
                else {
                    // The setText below re-enters this same watcher. The nested call skips this
                    // block only when AddDot.values equals the comma-free text, and that match is
                    // what stops the reformatting from repeating without end.
                    if (!AddDot.values.equals(salaryEt.getText().toString().replaceAll(",", ""))) {
                        salaryEt.setText(AddDot.addDotEt(salaryEt.getText().toString().replaceAll(",", ""), salaryEt));
                        // setText leaves the caret at the start, so it is moved to the end to let
                        // typing continue after the reformatted text.
                        salaryEt.setSelection(salaryEt.getText().toString().length());
                        // removeDot strips the formatting before parsing. Double.parseDouble
                        // throws NumberFormatException if the remaining text is not a number.
                        current_record.setSocial1(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
                // The total is computed only when all three social inputs are non-empty.
                // calculateSocialSecurity takes no arguments and works from the record's state,
                // which is why this field's value is stored before this check.
                if (s.toString().length() > 0 && expensesEt.getText().length() > 0
                        && totalyearsEt.getText().length() > 0) {
                    double totalPension = current_record.calculateSocialSecurity();
                    // Writing the total pension field fires that field's own watcher, which may
                    // store asset1 parsed from the truncated integer text.
                    totalPensionEt.setText(AddDot.addDotEt(String.valueOf((int) totalPension).replaceAll(",", "")
                            , totalPensionEt));
                    // This runs after setText so the full double replaces the watcher's truncated
                    // value. For example, 18432.7 is shown from 18432, but the record keeps
                    // 18432.7.
                    current_record.setAsset1(totalPension);
                }
            }
        });

        expensesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) current_record.setSocial2(0.0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) current_record.setSocial2(0.0);
                else {
                    if (!AddDot.values.equals(expensesEt.getText().toString().replaceAll(",", ""))) {
                        expensesEt.setText(AddDot.addDotEt(expensesEt.getText().toString().replaceAll(",", ""), expensesEt));
                        expensesEt.setSelection(expensesEt.getText().toString().length());
                        // The same store-then-recompute order as the salary watcher, with the
                        // value going to social2.
                        current_record.setSocial2(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
                // The same three-field check as the salary watcher, with this field's own text
                // tested in place of expensesEt.
                if (s.toString().length() > 0 && salaryEt.getText().length() > 0
                        && totalyearsEt.getText().length() > 0) {
                    double totalPension = current_record.calculateSocialSecurity();
                    totalPensionEt.setText(AddDot.addDotEt(String.valueOf((int) totalPension).replaceAll(",", "")
                            , totalPensionEt));
                    current_record.setAsset1(totalPension);
                }
            }
        });

        totalyearsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) current_record.setSocial3(0.0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) current_record.setSocial3(0.0);
                else {
                    if (!AddDot.values.equals(totalyearsEt.getText().toString().replaceAll(",", ""))) {
                        totalyearsEt.setText(AddDot.addDotEt(totalyearsEt.getText().toString().replaceAll(",", "")
                                , totalyearsEt));
                        totalyearsEt.setSelection(totalyearsEt.getText().toString().length());
                        current_record.setSocial3(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
                // Here the years field is tested through s, while salary and expenses are read
                // from their views.
                if (s.toString().length() > 0 && expensesEt.getText().length() > 0
                        && salaryEt.getText().length() > 0) {
                    double totalPension = current_record.calculateSocialSecurity();
                    totalPensionEt.setText(AddDot.addDotEt(String.valueOf((int) totalPension).replaceAll(",", "")
                            , totalPensionEt));
                    current_record.setAsset1(totalPension);
                }
            }
        });

        // This watcher only stores values and triggers no calculation. A total typed in by hand,
        // possible only where the field stays focusable, is replaced only when a social watcher
        // recomputes.
        totalPensionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) current_record.setAsset1(0.0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) current_record.setAsset1(0.0);
                else {
                    // This branch also runs when a social watcher or setTotalPension writes a
                    // computed total here. The setAsset1 call those make afterwards then overrides
                    // the value stored in this branch.
                    if (!AddDot.values.equals(totalPensionEt.getText().toString().replaceAll(",", ""))) {
                        totalPensionEt.setText(AddDot.addDotEt(totalPensionEt.getText().toString().replaceAll(",", "")
                                , totalPensionEt));
                        totalPensionEt.setSelection(totalPensionEt.getText().toString().length());
                        current_record.setAsset1(Double.parseDouble(AddDot.removeDot(s.toString())));
                        Log.e("myAsset:", current_record.getAsset1() + "");
                    }
                }
            }
        });

        // The remaining asset watchers differ only in their field and setter, and none of them
        // affects the total pension.
        oneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) current_record.setAsset2(0.0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) current_record.setAsset2(0.0);
                else {
                    if (!AddDot.values.equals(oneEt.getText().toString().replaceAll(",", ""))) {
                        oneEt.setText(AddDot.addDotEt(oneEt.getText().toString().replaceAll(",", ""), oneEt));
                        oneEt.setSelection(oneEt.getText().toString().length());
                        // Stores asset2 after the reformatting, as in the watchers above.
                        current_record.setAsset2(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
            }
        });

        monthEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) current_record.setAsset3(0.0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) current_record.setAsset3(0.0);
                else {
                    if (!AddDot.values.equals(monthEt.getText().toString().replaceAll(",", ""))) {
                        monthEt.setText(AddDot.addDotEt(monthEt.getText().toString().replaceAll(",", ""), monthEt));
                        monthEt.setSelection(monthEt.getText().toString().length());
                        current_record.setAsset3(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
            }
        });

        pension_one_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) current_record.setAsset4(0.0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) current_record.setAsset4(0.0);
                else {
                    if (!AddDot.values.equals(pension_one_et.getText().toString().replaceAll(",", ""))) {
                        pension_one_et.setText(AddDot.addDotEt(pension_one_et.getText().toString().replaceAll(",", "")
                                , pension_one_et));
                        pension_one_et.setSelection(pension_one_et.getText().toString().length());
                        // Stores asset4 after the reformatting, as in the watchers above.
                        current_record.setAsset4(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
            }
        });

        pension_month_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) current_record.setAsset5(0.0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) current_record.setAsset5(0.0);
                else {
                    if (!AddDot.values.equals(pension_month_et.getText().toString().replaceAll(",", ""))) {
                        pension_month_et.setText(AddDot.addDotEt(pension_month_et.getText().toString().replaceAll(",", "")
                                , pension_month_et));
                        pension_month_et.setSelection(pension_month_et.getText().toString().length());
                        current_record.setAsset5(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
            }
        });

        rentIncomeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) current_record.setAsset6(0.0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) current_record.setAsset6(0.0);
                else {
                    if (!AddDot.values.equals(rentIncomeEt.getText().toString().replaceAll(",", ""))) {
                        rentIncomeEt.setText(AddDot.addDotEt(rentIncomeEt.getText().toString().replaceAll(",", "")
                                , rentIncomeEt));
                        rentIncomeEt.setSelection(rentIncomeEt.getText().toString().length());
                        // Stores asset6 after the reformatting, as in the watchers above.
                        current_record.setAsset6(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
            }
        });

        otherAssertEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) current_record.setAsset7(0.0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) current_record.setAsset7(0.0);
                else {
                    if (!AddDot.values.equals(otherAssertEt.getText().toString().replaceAll(",", ""))) {
                        otherAssertEt.setText(AddDot.addDotEt(otherAssertEt.getText().toString().replaceAll(",", ""), otherAssertEt));
                        otherAssertEt.setSelection(otherAssertEt.getText().toString().length());
                        // Stores asset7 after the reformatting, as in the watchers above.
                        current_record.setAsset7(Double.parseDouble(AddDot.removeDot(s.toString())));
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, showing or hiding, and each time unlocks swiping on the
        // shared pager.
        VRActivity.viewPager.setNoScroll(false);
        if (isVisibleToUser) {
            // When the page becomes visible, the total pension is refreshed from the current
            // contents of the three social fields, even if none of their watchers fired in the
            // meantime.
            setTotalPension();
        }
    }

    /**
     * Does the same work as the social watchers but needs all three fields filled. Under language
     * type 2 it returns at once, so asset1 keeps whatever was stored before.
     */
    private void setTotalPension() {
        if (MultiLanguageUtil.getInstance().getLanguageType() == 2) {
            return;
        }

        if (totalyearsEt.getText().length() > 0 && expensesEt.getText().length() > 0
                && salaryEt.getText().length() > 0) {
            double totalPension = current_record.calculateSocialSecurity();
            totalPensionEt.setText(AddDot.addDotEt(String.valueOf((int) totalPension).replaceAll(",", "")
                    , totalPensionEt));
            // Stored after setText for the same reason as in the watchers: the full double
            // replaces the truncated value the total pension watcher may have parsed.
            current_record.setAsset1(totalPension);
        }
    }


}
