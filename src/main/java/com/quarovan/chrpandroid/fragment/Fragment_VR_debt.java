/*
 * Shows a form of seven money fields, four asset amounts and three loan amounts, for the client
 * record returned by Client.getClientRecordUtil(). onCreateView reads the mode, client id and
 * owner from the host activity's intent and, in query mode, fills each field from that record
 * before any watcher is attached. initEditText then gives each field a watcher that regroups the
 * typed digits through AddDot and writes the parsed number back into the same record. The bottom
 * button and the toolbar finish icon both call VRActivity.saveData(true), while the up arrow steps
 * the host's static pager back one page; Realm transactions are opened when the page is hidden and
 * in sortForId.
 */
package com.quarovan.chrpandroid.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.QuestionActivity;
import com.quarovan.chrpandroid.activity.VRActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.util.AddDot;
import com.quarovan.chrpandroid.util.IntentUtil;

import io.realm.RealmResults;

import java.util.List;

public class Fragment_VR_debt extends Fragment {

    /**
     * Record created by sortForId with the next free primary key; it is separate from
     * current_record, which the form reads and writes.
     */
    private ClientRecordUtil clientRecordUtil;
    private IntentFilter filter;
    private Button gotoSurveyButton;
    private ImageView toolbar_finish_tv;
    private EditText bankacountEt, investEt, houseassertEt, otherassertEt, carloanEt, houseloanEt, otherloanEt;

    private int yearPosition;
    private double birthYear;

    private Toolbar toolbar;


    private String name;
    /**
     * Record from Client.getClientRecordUtil(); the query prefill reads it and every watcher
     * writes into it, so it must be assigned before initEditText runs.
     */
    private ClientRecordUtil current_record;
    private double totalDiff;
    private double monthlyDiff;
    private List<Integer> idList;

    private RealmResults<ClientRecordUtil> realmResults;

    /**
     * Mode read from the host intent's "tag" extra, 0 when absent; compared with
     * Constant.INTENT_TAG_QUERY and passed on by toQuestion.
     */
    private int mTag= 0;
    private String owner;
    private int id_2;
    /**
     * Client id from the "clientId" extra, 0 when absent, forwarded by toQuestion.
     */
    private int mClientId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_debt_layout, container, false);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar_finish_tv = view.findViewById(R.id.toolbar_finish_tv);
        bankacountEt = view.findViewById(R.id.bankacount_et);
        investEt = view.findViewById(R.id.invest_et);
        houseassertEt = view.findViewById(R.id.property_et);
        otherassertEt = view.findViewById(R.id.otherassert_et);
        carloanEt = view.findViewById(R.id.carloan_et);
        houseloanEt = view.findViewById(R.id.houseloan_et);
        otherloanEt = view.findViewById(R.id.otherloan_et);
        gotoSurveyButton = view.findViewById(R.id.bottom_survey_button);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        current_record = Client.getClientRecordUtil();

        // Values come from the host activity's intent, not from fragment arguments, so every page
        // in that activity reads the same tag and client id.
        Intent intent = getActivity().getIntent();

        mTag = intent.getIntExtra("tag",0);
        mClientId = intent.getIntExtra("clientId",0);
        owner = intent.getStringExtra("owner");

        // Only in query mode are the fields prefilled; in any other mode they start with whatever
        // the layout holds.
        if (mTag==Constant.INTENT_TAG_QUERY){

            // The stored double is cast to int before being joined to the empty string, so a
            // fraction is dropped: 12345.67 becomes "12345" before addDotEt formats it. These
            // calls run before initEditText adds the watchers, so prefilling does not write back
            // into the record.
            bankacountEt.setText(AddDot.addDotEt((int) current_record.getFamilyAsset1() + "".replaceAll(",", ""), bankacountEt));
            investEt.setText(AddDot.addDotEt((int) current_record.getFamilyAsset2() + "".replaceAll(",", ""), investEt));
            houseassertEt.setText(AddDot.addDotEt((int) current_record.getFamilyAsset3() + "".replaceAll(",", ""), houseassertEt));
            otherassertEt.setText(AddDot.addDotEt((int) current_record.getFamilyAsset4() + "".replaceAll(",", ""), otherassertEt));
            carloanEt.setText(AddDot.addDotEt((int) current_record.getFamilyAsset5() + "".replaceAll(",", ""), carloanEt));
            houseloanEt.setText(AddDot.addDotEt((int) current_record.getFamilyAsset6() + "".replaceAll(",", ""), houseloanEt));
            otherloanEt.setText(AddDot.addDotEt((int) current_record.getFamilyAsset7() + "".replaceAll(",", ""), otherloanEt));
            
        }

        // Watchers are attached only after the prefill above, so only later edits reach the
        // record.
        initEditText();

        // If the host is not a VRActivity the click does nothing; the same holds for the finish
        // icon below.
        gotoSurveyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof VRActivity){
                    ((VRActivity)getActivity()).saveData(true);
                }
            }
        });


        toolbar_finish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof VRActivity){
                    ((VRActivity)getActivity()).saveData(true);
                }
            }
        });
        // The up arrow does not finish the activity; it moves the shared pager to the previous
        // index and lifts its no-scroll lock.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem() - 1);
                VRActivity.viewPager.setNoScroll(false);
            }
        });


        return view;
    }


    /**
     * Bubble-sorts the ids ascending in place, then creates a ClientRecordUtil whose primary key
     * is one above the largest id, or 1 for an empty list. Example: [5, 2, 9] is sorted to [2, 5,
     * 9] and the new key is 10.
     */
    private void sortForId(List<Integer> list) {
        // After pass i the i+1 largest values sit at the end, so the inner loop stops at size - i.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {
                if (list.get(j - 1).compareTo(list.get(j)) > 0) {
                    Integer temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        if (list.size() <= 0) {
            // Realm throws if beginTransaction is called while a transaction is open, so one is
            // begun only when none exists; the commit below closes whichever transaction is open,
            // including one left by setUserVisibleHint.
            if (!MyApplication.realm.isInTransaction()) {
                MyApplication.realm.beginTransaction();
            }
            clientRecordUtil = MyApplication.realm.createObject(ClientRecordUtil.class, (1));
            MyApplication.realm.commitTransaction();
        } else {
            if (!MyApplication.realm.isInTransaction()) {
                MyApplication.realm.beginTransaction();
            }
            // Realm rejects a primary key that already exists, so the key is taken as the last
            // (largest) sorted id plus one.
            clientRecordUtil = MyApplication.realm.createObject(ClientRecordUtil.class, list.get(list.size() - 1) + 1);
            MyApplication.realm.commitTransaction();

        }
    }

    /**
     * Attaches one watcher per field, each with the same rules, writing setFamilyAsset1 to
     * setFamilyAsset7 in the order bank account, invest, house asset, other asset, car loan, house
     * loan, other loan.
     */
    private void initEditText() {

        bankacountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) {
                    current_record.setFamilyAsset1(0d);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field stores 0 instead of parsing "", which Double.parseDouble would
                // reject with a NumberFormatException.
                if (editable.toString().equals(""))
                    current_record.setFamilyAsset1(0d);
                else if (!AddDot.values.equals(bankacountEt.getText().toString().replaceAll(",", ""))) {
                    // Regrouping happens only when the comma-stripped text differs from
                    // AddDot.values. setText here fires this watcher again before returning, and
                    // setSelection puts the caret after the last character because setText does
                    // not leave it at the end.
                    bankacountEt.setText(AddDot.addDotEt(bankacountEt.getText().toString().replaceAll(",", ""), bankacountEt));
                    bankacountEt.setSelection(bankacountEt.getText().toString().length());

                    // Only this branch saves a value; when the stripped text equals AddDot.values
                    // the record keeps its previous number.
                    current_record.setFamilyAsset1(Double.parseDouble(AddDot.removeDot(editable.toString())));
                }
            }
        });

        investEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (s.toString() == null) {
                    current_record.setFamilyAsset2(0d);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the bank field: empty text stores 0, otherwise the value is
                // regrouped and saved as asset 2.
                if (editable.toString().equals(""))
                    current_record.setFamilyAsset2(0d);
                else if (!AddDot.values.equals(investEt.getText().toString().replaceAll(",", ""))) {
                    investEt.setText(AddDot.addDotEt(investEt.getText().toString().replaceAll(",", ""), investEt));
                    investEt.setSelection(investEt.getText().toString().length());

                    current_record.setFamilyAsset2(Double.parseDouble(AddDot.removeDot(editable.toString())));
                }
            }
        });


        houseassertEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) {
                    current_record.setFamilyAsset3(0d);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text stores 0 for asset 3; a regroup also saves the parsed value.
                if (editable.toString().equals(""))
                    current_record.setFamilyAsset3(0d);
                else if (!AddDot.values.equals(houseassertEt.getText().toString().replaceAll(",", ""))) {
                    houseassertEt.setText(AddDot.addDotEt(houseassertEt.getText().toString().replaceAll(",", ""), houseassertEt));
                    houseassertEt.setSelection(houseassertEt.getText().toString().length());

                    current_record.setFamilyAsset3(Double.parseDouble(AddDot.removeDot(editable.toString())));
                }
            }
        });


        otherassertEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) {
                    current_record.setFamilyAsset4(0d);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Asset 4 follows the same pattern; the caret is moved to the end after each
                // regroup.
                if (editable.toString().equals(""))
                    current_record.setFamilyAsset4(0d);
                else if (!AddDot.values.equals(otherassertEt.getText().toString().replaceAll(",", ""))) {
                    otherassertEt.setText(AddDot.addDotEt(otherassertEt.getText().toString().replaceAll(",", ""), otherassertEt));
                    otherassertEt.setSelection(otherassertEt.getText().toString().length());

                    current_record.setFamilyAsset4(Double.parseDouble(AddDot.removeDot(editable.toString())));
                }
            }
        });


        carloanEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) {
                    current_record.setFamilyAsset5(0d);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Car loan is asset 5; clearing the field writes 0 rather than leaving the old
                // amount.
                if (editable.toString().equals(""))
                    current_record.setFamilyAsset5(0d);
                else if (!AddDot.values.equals(carloanEt.getText().toString().replaceAll(",", ""))) {
                    carloanEt.setText(AddDot.addDotEt(carloanEt.getText().toString().replaceAll(",", ""), carloanEt));
                    carloanEt.setSelection(carloanEt.getText().toString().length());

                    current_record.setFamilyAsset5(Double.parseDouble(AddDot.removeDot(editable.toString())));
                }
            }
        });


        houseloanEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString() == null) {
                    current_record.setFamilyAsset6(0d);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // House loan is asset 6, saved only in the regroup branch.
                if (editable.toString().equals(""))
                    current_record.setFamilyAsset6(0d);
                else if (!AddDot.values.equals(houseloanEt.getText().toString().replaceAll(",", ""))) {
                    houseloanEt.setText(AddDot.addDotEt(houseloanEt.getText().toString().replaceAll(",", ""), houseloanEt));
                    houseloanEt.setSelection(houseloanEt.getText().toString().length());

                    current_record.setFamilyAsset6(Double.parseDouble(AddDot.removeDot(editable.toString())));
                }
            }
        });

        otherloanEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (s.toString() == null) {
                    current_record.setFamilyAsset7(0d);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Other loan is asset 7, the last of the seven setters.
                if (editable.toString().equals(""))
                    current_record.setFamilyAsset7(0d);
                else if (!AddDot.values.equals(otherloanEt.getText().toString().replaceAll(",", ""))) {
                    otherloanEt.setText(AddDot.addDotEt(otherloanEt.getText().toString().replaceAll(",", ""), otherloanEt));
                    otherloanEt.setSelection(otherloanEt.getText().toString().length());

                    current_record.setFamilyAsset7(Double.parseDouble(AddDot.removeDot(editable.toString())));
                }
            }
        });
    }

    /**
     * Called by the pager when this page is shown or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Swiping is unlocked on every visibility change, whether the page is appearing or
        // leaving.
        VRActivity.viewPager.setNoScroll(false);

        // When the page is hidden a Realm transaction is opened if none is open; nothing in this
        // method commits it, and the commit in sortForId is the only one in this class.
        if (!isVisibleToUser) {
            if (!MyApplication.realm.isInTransaction()) {
                MyApplication.realm.beginTransaction();
            }
        }
    }


    /**
     * Starts QuestionActivity with the current mode and client id through IntentUtil, then closes
     * the host.
     */
    private void toQuestion() {
        IntentUtil.startActivity(QuestionActivity.class, mTag, mClientId);

        // getActivity() is null once the fragment is detached, so finish is skipped in that case.
        if (getActivity() != null)
            getActivity().finish();
    }

}
