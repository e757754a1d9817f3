/*
 * Collects a client's household income and expense amounts on one page of the VRActivity pager and
 * writes them straight into the shared record returned by Client.getClientRecordUtil().
 * onCreateView inflates eight amount fields and wires the toolbar buttons to move the static pager
 * back or forward one page. It opens a Realm transaction if none is active and, when launched for
 * a query, fills the fields from the record. initEditText then attaches one watcher per field;
 * each keeps its field comma-formatted through AddDot and stores the parsed amount in its own
 * familyCF slot. The two income fields map to slots 1 and 2, and the six expense fields map to
 * slots 3 through 8.
 */
package com.quarovan.chrpandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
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

import java.util.List;

public class Fragment_VR_incomeexpense extends Fragment {

    private EditText regularIncomeEt,otherIncomeEt;
    private EditText livingExpensesEt,educationExpensesEt,parentExpensesEt,mortgageExpensesEt,commerceExpensesEt,otherExpensesEt;
    private Toolbar toolbar;
    private ImageView nextPageIv;
    private Spinner year_spinner;//年限下拉菜单

    private int yearPosition;
    private List<String> yearList;

    /**
     * This is the record every watcher writes into. It is fetched once in onCreateView, and all of
     * its setters run after that method has made sure a Realm transaction is open.
     */
    private ClientRecordUtil current_record;

    private double familyCF1,familyCF2,familyCF3,familyCF4,familyCF5,familyCF6,familyCF7,familyCF8;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each findViewById below must succeed before initEditText runs, because every watcher
        // dereferences its field and current_record directly.
        View view = inflater.inflate(R.layout.fragment_incomeexpense_layout, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        regularIncomeEt  = view.findViewById(R.id.regular_income_et);
        otherIncomeEt  = view.findViewById(R.id.other_income_et);
        livingExpensesEt  = view.findViewById(R.id.livingexpenses_et);
        educationExpensesEt  = view.findViewById(R.id.educationexpenses_et);
        parentExpensesEt  = view.findViewById(R.id.parentexpenses);
        mortgageExpensesEt  = view.findViewById(R.id.mortgageexpenses_et);
        commerceExpensesEt  = view.findViewById(R.id.commerceexpenses_et);
        otherExpensesEt  = view.findViewById(R.id.otherexpenses_et);

        //使toolbar子控件有效；
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);//将ToolBar上的Navigation显示出来
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the shared static pager one page back from wherever it currently is. Only
                // this back path calls setNoScroll(false); the forward button leaves that flag
                // unchanged.
                VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() - 1);
                VRActivity.viewPager.setNoScroll(false);
            }
        });

        nextPageIv = view.findViewById(R.id.toolbar_iv_right);
        //进行下一部操作
        nextPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances the pager by exactly one page. No field values are checked or saved
                // here, since the watchers have already written every accepted edit into
                // current_record.
                VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() + 1);
            }
        });

        // The guard skips beginTransaction when a transaction is already open, because Realm
        // refuses nested transactions. The transaction stays open after this method returns, so
        // later setter calls on current_record happen inside it.
        if (!MyApplication.realm.isInTransaction()) {
            MyApplication.realm.beginTransaction();
        }
        // Must run before the prefill block and before initEditText, since both read or write this
        // record.
        current_record = Client.getClientRecordUtil();

        //activity传数据
        Intent intent = getActivity().getIntent();
        // When the intent has no "tag" extra, the default of 0 applies. Any value other than
        // Constant.INTENT_TAG_QUERY leaves the fields with whatever the layout provides.
        int tag = intent.getIntExtra("tag", 0);
        //tag为1时，用当前记录填充输入框
        if (tag == Constant.INTENT_TAG_QUERY) {
            // Each amount is cast to int before formatting. A stored 12500.75 is displayed from
            // "12500", and -3.9 from "-3". Because no watcher is attached yet, these setText calls
            // do not write back, so the record keeps the fraction until the user edits the field.
            regularIncomeEt.setText(AddDot.addDotEt(((int) current_record.getFamilyCF1()+"").replaceAll(",", ""),regularIncomeEt));
            otherIncomeEt.setText(AddDot.addDotEt(((int) current_record.getFamilyCF2()+"").replaceAll(",", ""),otherIncomeEt));
            livingExpensesEt.setText(AddDot.addDotEt(((int) current_record.getFamilyCF3()+"").replaceAll(",", ""),livingExpensesEt));
            educationExpensesEt.setText(AddDot.addDotEt(((int) current_record.getFamilyCF4()+"").replaceAll(",", ""),educationExpensesEt));
            parentExpensesEt.setText(AddDot.addDotEt(((int) current_record.getFamilyCF5()+"").replaceAll(",", ""),parentExpensesEt));
            mortgageExpensesEt.setText(AddDot.addDotEt(((int) current_record.getFamilyCF6()+"").replaceAll(",", ""),mortgageExpensesEt));
            commerceExpensesEt.setText(AddDot.addDotEt(((int) current_record.getFamilyCF7()+"").replaceAll(",", ""),commerceExpensesEt));
            otherExpensesEt.setText(AddDot.addDotEt(((int) current_record.getFamilyCF8()+"").replaceAll(",", ""),otherExpensesEt));
        }
        // Watchers are attached only after the prefill above. If the order were reversed, each
        // prefill setText would fire a watcher and overwrite the record with the truncated
        // displayed value.
        initEditText();

        return view;
    }

    /**
     * Registers one watcher per amount field. All eight follow the same steps and differ only in
     * the field they reformat and the familyCF setter they call. Only afterTextChanged does real
     * work: it either clears the slot or reformats the text and stores the parsed number.
     */
    private void initEditText(){
        regularIncomeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null){
                    current_record.setFamilyCF1(0.0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field stores 0.0 instead of attempting to parse an empty string.
                // The return skips reformatting, so the field stays empty rather than showing a
                // formatted zero.
                if (s.toString().equals("")) {
                    current_record.setFamilyCF1(0.0);
                    return;
                }
                // Compares the comma-free text with AddDot.values and reformats only when they
                // differ. setText below fires this watcher again, and that nested call reaches the
                // same comparison, so this check decides whether formatting repeats.
                if (!AddDot.values.equals(regularIncomeEt.getText().toString().replaceAll(",", "")) ){
                    // Commas are stripped before calling addDotEt, so text typed as "1,2345"
                    // reaches it as "12345" and is regrouped from scratch rather than keeping the
                    // user's misplaced comma.
                    regularIncomeEt.setText(AddDot.addDotEt(regularIncomeEt.getText().toString().replaceAll(",", ""),regularIncomeEt));
                    //set cursor position at the end of the string
                    regularIncomeEt.setSelection(regularIncomeEt.getText().toString().length());
                    // The stored value comes from s with its grouping removed by AddDot.removeDot.
                    // If the remaining text is not a valid number, Double.parseDouble throws
                    // NumberFormatException. The store happens only when a reformat took place; an
                    // edit whose comma-free text already equals AddDot.values writes nothing here.
                    current_record.setFamilyCF1(Double.parseDouble(AddDot.removeDot(s.toString())));
                }
            }
        });


        otherIncomeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null){
                    current_record.setFamilyCF2(0.0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the other-income field stores 0.0 in slot 2 and leaves the field blank.
                if (s.toString().equals("")) {
                    current_record.setFamilyCF2(0.0);
                    return;
                }
                // Other income uses the same AddDot.values comparison as regular income, including
                // the reentrant call triggered by setText.
                if (!AddDot.values.equals(otherIncomeEt.getText().toString().replaceAll(",", "")) ){
                    otherIncomeEt.setText(AddDot.addDotEt(otherIncomeEt.getText().toString().replaceAll(",", ""),otherIncomeEt));
                    //set cursor position at the end of the string
                    otherIncomeEt.setSelection(otherIncomeEt.getText().toString().length());
                    // The parsed amount goes to slot 2, which the prefill also reads for this
                    // field.
                    current_record.setFamilyCF2(Double.parseDouble(AddDot.removeDot(s.toString())));
                }
            }
        });

        livingExpensesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null){
                    current_record.setFamilyCF3(0.0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Living expenses use slot 3. An empty field stores 0.0 without reformatting.
                if (s.toString().equals("")) {
                    current_record.setFamilyCF3(0.0);
                    return;
                }
                // The comma-free text is reformatted and the cursor is moved to the end, so typing
                // continues after the last digit.
                if (!AddDot.values.equals(livingExpensesEt.getText().toString().replaceAll(",", "")) ){
                    livingExpensesEt.setText(AddDot.addDotEt(livingExpensesEt.getText().toString().replaceAll(",", ""),livingExpensesEt));
                    //set cursor position at the end of the string
                    livingExpensesEt.setSelection(livingExpensesEt.getText().toString().length());
                    current_record.setFamilyCF3(Double.parseDouble(AddDot.removeDot(s.toString())));
                }
            }
        });


        // Education expenses follow the same pattern with slot 4, both when prefilling and when
        // saving.
        educationExpensesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null){
                    current_record.setFamilyCF4(0.0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    current_record.setFamilyCF4(0.0);
                    return;
                }
                if (!AddDot.values.equals(educationExpensesEt.getText().toString().replaceAll(",", "")) ){
                    educationExpensesEt.setText(AddDot.addDotEt(educationExpensesEt.getText().toString().replaceAll(",", ""),educationExpensesEt));
                    //set cursor position at the end of the string
                    educationExpensesEt.setSelection(educationExpensesEt.getText().toString().length());
                    // Stores the parsed value for slot 4; a non-numeric remainder throws, as it
                    // does for every other field.
                    current_record.setFamilyCF4(Double.parseDouble(AddDot.removeDot(s.toString())));
                }
            }
        });


        // Parent expenses use slot 5. Their field id, parentexpenses, has no _et suffix, unlike
        // the others.
        parentExpensesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null){
                    current_record.setFamilyCF5(0.0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    current_record.setFamilyCF5(0.0);
                    return;
                }
                if (!AddDot.values.equals(parentExpensesEt.getText().toString().replaceAll(",", "")) ){
                    parentExpensesEt.setText(AddDot.addDotEt(parentExpensesEt.getText().toString().replaceAll(",", ""),parentExpensesEt));
                    //set cursor position at the end of the string
                    parentExpensesEt.setSelection(parentExpensesEt.getText().toString().length());
                    // The value stored in slot 5 is the one the query prefill later truncates to
                    // int for display.
                    current_record.setFamilyCF5(Double.parseDouble(AddDot.removeDot(s.toString())));
                }
            }
        });


        // Mortgage expenses map to slot 6. Emptying the field stores 0.0 and skips reformatting.
        mortgageExpensesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null){
                    current_record.setFamilyCF6(0.0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    current_record.setFamilyCF6(0.0);
                    return;
                }
                if (!AddDot.values.equals(mortgageExpensesEt.getText().toString().replaceAll(",", "")) ){
                    mortgageExpensesEt.setText(AddDot.addDotEt(mortgageExpensesEt.getText().toString().replaceAll(",", ""),mortgageExpensesEt));
                    //set cursor position at the end of the string
                    mortgageExpensesEt.setSelection(mortgageExpensesEt.getText().toString().length());
                    // Stores slot 6 only after a reformat, following the same rule as the other
                    // fields.
                    current_record.setFamilyCF6(Double.parseDouble(AddDot.removeDot(s.toString())));
                }
            }
        });


        // Commerce expenses map to slot 7 and use the same empty, compare, reformat and parse
        // sequence.
        commerceExpensesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null){
                    current_record.setFamilyCF7(0.0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    current_record.setFamilyCF7(0.0);
                    return;
                }
                if (!AddDot.values.equals(commerceExpensesEt.getText().toString().replaceAll(",", "")) ){
                    commerceExpensesEt.setText(AddDot.addDotEt(commerceExpensesEt.getText().toString().replaceAll(",", ""),commerceExpensesEt));
                    //set cursor position at the end of the string
                    commerceExpensesEt.setSelection(commerceExpensesEt.getText().toString().length());
                    // Writes slot 7 inside the Realm transaction opened in onCreateView.
                    current_record.setFamilyCF7(Double.parseDouble(AddDot.removeDot(s.toString())));
                }
            }
        });


        // Other expenses, the last field, map to slot 8.
        otherExpensesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null){
                    current_record.setFamilyCF8(0.0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    current_record.setFamilyCF8(0.0);
                    return;
                }
                if (!AddDot.values.equals(otherExpensesEt.getText().toString().replaceAll(",", "")) ){
                    otherExpensesEt.setText(AddDot.addDotEt(otherExpensesEt.getText().toString().replaceAll(",", ""),otherExpensesEt));
                    //set cursor position at the end of the string
                    otherExpensesEt.setSelection(otherExpensesEt.getText().toString().length());
                    // Stores slot 8. After this, every familyCF slot from 1 to 8 has exactly one
                    // field writing to it.
                    current_record.setFamilyCF8(Double.parseDouble(AddDot.removeDot(s.toString())));
                }
            }
        });
    }
}
