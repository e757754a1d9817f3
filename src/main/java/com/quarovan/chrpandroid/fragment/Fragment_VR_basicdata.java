/*
 * Collects a client's basic data (name, gender, birth year, retirement age, inflation and interest
 * rates) and writes each change straight into the shared record returned by
 * Client.getClientRecordUtil(). It also shows the life expectancy that the record calculates.
 * Birth year and retirement age are picked in a bottom PopupWindow holding a PickerView, and each
 * OK handler writes the record, recomputes or re-checks, then updates paging. Paging goes through
 * VRActivity's static viewPager: setNoScroll gets true whenever the name, age or rate checks fail.
 * current_record is only assigned in onCreateView, so every handler depends on that method having
 * run first.
 */
package com.quarovan.chrpandroid.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.VRActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.ui.PickerView;
import com.quarovan.chrpandroid.util.BackgroundAlpha;
import com.quarovan.chrpandroid.util.DataUtil;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment_VR_basicdata extends Fragment {
    private Toolbar toolbar;
    private ImageView nextPageIv;
    private EditText usernameEt,birthyearEt,retageEt,explifeEt;
    private ImageView femaleIv,maleIv;
    /**
     * Fixed picker contents built once in onCreate: ages "55" to "65" (11 entries) and years
     * "1900" to "2017" (118 entries, since the loop stops before 2018).
     */
    private List<String> retAgeList,birthYearList;
    private TextView okTv,cancleTv,birthTextView,tvYear,textView;
    private TextView retOkTv,retCancleTv;

    /**
     * Both pickers are found in a popup layout created anew on each click, so these fields always
     * point at the latest popup's views.
     */
    private PickerView birthYearPickerView,retAgePickerView;
    /**
     * Shared by both pickers; each click replaces it with a new window, and the cancel and OK
     * handlers dismiss whichever was shown last.
     */
    private PopupWindow popupWindow;

    private ClientRecordUtil current_record;

    /**
     * Set only by the picker onSelect callbacks and read by the OK buttons, which pass it to
     * Double.valueOf.
     */
    private String selectedBirthYear,selectedRetAge;
    private EditText etInflationRate, etInterestRate;


    /**
     * Holds the retirement-age dialog from showDialog so its confirm button can dismiss it and
     * clear the field.
     */
    AlertDialog alertDialog=null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        retAgeList=new ArrayList<>();
        for(int i=55;i<=65;i++){
            retAgeList.add(i+"");
        }
        birthYearList=new ArrayList<>();
        // The bound is exclusive, so the last year offered is 2017.
        for(int i=1900;i<2018;i++){
            birthYearList.add(i+"");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_basicdata_layout,container,false);

        toolbar=view.findViewById(R.id.toolbar);

        usernameEt=view.findViewById(R.id.username_et);
        birthyearEt=view.findViewById(R.id.birthyear_et);
        // The birth year, retirement age and life expectancy fields are not focusable, so no
        // keyboard opens; their click listeners show a popup or a toast instead.
        birthyearEt.setFocusable(false);
        retageEt=view.findViewById(R.id.retage_et);
        retageEt.setFocusable(false);
        explifeEt=view.findViewById(R.id.explife_et);
        explifeEt.setFocusable(false);
        femaleIv=view.findViewById(R.id.largefemale_iv);
        maleIv=view.findViewById(R.id.largemale_iv);
        etInflationRate = view.findViewById(R.id.etInflationRate);
        etInterestRate = view.findViewById(R.id.etInterestRate);
        //弹出Toast提示用户预期寿命不能手动更改
        explifeEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),getResources().getString(R.string.resultCannotUpdate),Toast.LENGTH_SHORT).show();
            }
        });

        //用户点击输入预期退休年龄获取焦点后 弹出Popupwindow
        retageEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view1= LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout,null);
                initRetAgeListView(view1);
                // Index 1 of retAgeList preselects "56".
                retAgePickerView.setSelected(1);
                // 250 dp is converted to pixels for the current screen density, so the popup has
                // the same physical height on every device.
                int height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                        getResources().getDisplayMetrics());
                popupWindow=new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,height,true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // Both popups anchor to birthyearEt, but with Gravity.BOTTOM the window sits at
                // the bottom of the screen whatever the anchor.
                popupWindow.showAtLocation(birthyearEt, Gravity.BOTTOM,0,0);
                // Dims the activity to half alpha while the popup is shown; the dismiss listener
                // restores full alpha however the window closes, including outside touches.
                BackgroundAlpha.backgroundAlpha(getActivity(),0.5f);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        BackgroundAlpha.backgroundAlpha(getActivity(),1.0f);
                    }
                });
            }
        });

        // 语言类型为2时隐藏利率和通胀率输入项
        if(MultiLanguageUtil.getInstance().getLanguageType()== 2){
            view.findViewById(R.id.llInterestRate).setVisibility(View.GONE);
            view.findViewById(R.id.llInflationRate).setVisibility(View.GONE);
            view.findViewById(R.id.lineInterestRate).setVisibility(View.GONE);
            view.findViewById(R.id.lineInflationRate).setVisibility(View.GONE);

        }



        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation moves one page left and reopens paging without running any
                // checks.
                VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem()-1);
                VRActivity.viewPager.setNoScroll(false);
            }
        });

        //进入下一页
        nextPageIv=view.findViewById(R.id.toolbar_iv_right);
        nextPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户没有填姓名时提示用户
                //用户输的退休年龄小于当前年龄，弹出对话框提示不能进入下一步，需要用户修改
                if (isNameEmpty(true))return;
                // Checks run in a fixed order: the name (toast), then age against retirement age
                // (dialog), then the rates (hint dialog). Only when all pass does the pager
                // advance one page.
                if(canSmooth()){
                    if (!canNext(getInflationRate(), getInterestRate(),true)) return;
                    VRActivity.viewPager.setCurrentItem(VRActivity.viewPager.getCurrentItem()+1);
                }else {
                    showDialog();
                }
            }
        });

        birthyearEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view1= LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout,null);
                initBirthYearListView(view1);
                // Index 77 of birthYearList, which starts at 1900, preselects "1977".
                birthYearPickerView.setSelected(77);
                int height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                        getResources().getDisplayMetrics());
                popupWindow=new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,height,true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(birthyearEt, Gravity.BOTTOM,0,0);
                BackgroundAlpha.backgroundAlpha(getActivity(),0.5f);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        BackgroundAlpha.backgroundAlpha(getActivity(),1.0f);
                    }
                });
            }
        });
        // From here on the handlers above may run, since they all read or write this record.
        current_record = Client.getClientRecordUtil();

        //初始化性别选择，出生年，预期退休年龄
        boolean gender = current_record.isMale();
        double birth = current_record.getBirthYear();
        double lifeExp = current_record.getLifeExp();
        if(gender){
            maleIv.setImageResource(R.drawable.largemaleicon_blue_final);
        }else {
            femaleIv.setImageResource(R.drawable.red_female_icon);
        }

        //初始化出生年 预期退休年龄 预期寿命等
        birthyearEt.setText((int)birth+"");
        explifeEt.setText((int)lifeExp+"");
        usernameEt.setText(current_record.getName());

        retageEt.setText((int)current_record.getRetAge()+"");

        // Rates are stored as fractions and shown as percentages in Double's string form. Setting
        // this text fires no rate watcher yet, because initEditText attaches the watchers further
        // down.
        etInflationRate.setText(current_record.getInflation()*100+"");
        etInterestRate.setText(current_record.getInvestment()*100+"");

        // Seeds the pager with the canNext result, without hints.
        VRActivity.viewPager.setNoScroll(canNext(getInflationRate(), getInterestRate(),false));

        initEditText();

        maleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale();

            }
        });

        femaleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectFemale();

            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs right after onCreateView returns, so this call replaces the value set
        // at the end of onCreateView.
        VRActivity.viewPager.setNoScroll(false);

    }

    /**
     * Age is the current year minus the birth year. Example: 62 against a retirement age of 60
     * gives false; 58 gives true. Equal values also give false.
     */
    public boolean canSmooth() {
        double birth = current_record.getBirthYear();
        double currentYear = DataUtil.getCurrentYear();
        if ((currentYear - birth) >= current_record.getRetAge()) return false;
        return true;
    }

    /**
     * Trims before testing, so a name of only spaces counts as empty; the toast appears only when
     * showHint is true.
     */
    public boolean isNameEmpty(boolean showHint) {
        if (TextUtils.isEmpty(usernameEt.getText().toString().trim()) && showHint)
            Toast.makeText(getContext(), getString(R.string.name_hint), Toast.LENGTH_SHORT).show();
        return TextUtils.isEmpty(usernameEt.getText().toString().trim());
    }

    /**
     * Tells the user their age is not below the retirement age. The dialog is kept in alertDialog
     * so the confirm handler can dismiss and null it.
     */
    public void showDialog() {
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.tips))
                .setMessage(R.string.lessThanRetirementAge)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    }
                })
                .create();
        alertDialog.show();
    }


    /**
     * Switches both icons and sets the gender before recalculating, so calculateLifeExp runs on
     * the updated record.
     */
    private void selectMale() {
        maleIv.setImageResource(R.drawable.largemaleicon_blue_final);
        femaleIv.setImageResource(R.drawable.largefemaleicon_grey_final);
        current_record.setMale(true);
        // Recalculation needs a birth year; with an empty field only the icons and the gender
        // change.
        if(birthyearEt.length()>0){

            Log.d("result", "onClick: CCCCCCCC");
            current_record.setBirthYear(Double.valueOf(birthyearEt.getText().toString()));
            double lifeExp = current_record.calculateLifeExp();
            explifeEt.setText(""+(int)lifeExp);
            current_record.setLifeExp(lifeExp);
            // The rate fields hold percentages, so e.g. "2.5" is stored as 0.025.
            current_record.setInflation(Double.valueOf(getInflationRate())/ 100);
            current_record.setInvestment(Double.valueOf(getInterestRate())/ 100);

        }
    }

    /**
     * Mirrors selectMale with the female icons and setMale(false).
     */
    private void selectFemale() {
        femaleIv.setImageResource(R.drawable.red_female_icon);
        maleIv.setImageResource(R.drawable.largemaleicon_grey_final);
        current_record.setMale(false);
        if(birthyearEt.length()>0){

            Log.d("result", "onClick: CCCCCCCCC" );
            current_record.setBirthYear(Double.valueOf(birthyearEt.getText().toString()));
            double lifeExp = current_record.calculateLifeExp();
            explifeEt.setText(""+(int)lifeExp);
            current_record.setLifeExp(lifeExp);
            current_record.setInflation(Double.valueOf(getInflationRate())/ 100);
            current_record.setInvestment(Double.valueOf(getInterestRate())/ 100);

        }
    }
    //初始化预期退休年龄弹窗视图
    private void initRetAgeListView(View view){
        // Both popup initialisers look up the same view ids, because they inflate the same layout.
        retAgePickerView=view.findViewById(R.id.listview);

        retCancleTv=view.findViewById(R.id.cancle_tv);
        retOkTv=view.findViewById(R.id.ok_tv);

        textView=view.findViewById(R.id.tv);
        tvYear=view.findViewById(R.id.tvYear);
        textView.setText(getResources().getString(R.string.expect_retirement_age));
        tvYear.setText(getString(R.string.age));

        retAgePickerView.setData(retAgeList);
        retAgePickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                selectedRetAge=text;

                Log.d("TAG", "onSelect: "+selectedRetAge);
            }
        });

        retCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                BackgroundAlpha.backgroundAlpha(getActivity(),1.0f);
            }
        });

        retOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedRetAge holds whatever the picker last reported through onSelect.
                retageEt.setText(selectedRetAge);
                current_record.setRetAge(Double.valueOf(selectedRetAge));

                popupWindow.dismiss();
                BackgroundAlpha.backgroundAlpha(getActivity(),1.0f);

                // With an empty name, a toast is shown and paging and the age dialog are left as
                // they were.
                if (isNameEmpty(true)) return;
                // canSmooth is evaluated twice: once to set paging, once to decide whether to show
                // the dialog.
                VRActivity.viewPager.setNoScroll(!canSmooth());
                if(!canSmooth()){
                    showDialog();
                }
            }
        });
    }

    //初始化年份弹窗视图
    private void initBirthYearListView(View view){
        birthYearPickerView=view.findViewById(R.id.listview);

        cancleTv=view.findViewById(R.id.cancle_tv);
        okTv=view.findViewById(R.id.ok_tv);

        birthTextView=view.findViewById(R.id.tv);
        tvYear=view.findViewById(R.id.tvYear);
        birthTextView.setText(getResources().getString(R.string.your_birth_year));
        tvYear.setText(getString(R.string.year));

        birthYearPickerView.setData(birthYearList);
        birthYearPickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedBirthYear=text;

            }
        });

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                BackgroundAlpha.backgroundAlpha(getActivity(),1.0f);
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthyearEt.setText(selectedBirthYear);
                // A new birth year changes the life expectancy, so it is recomputed and both the
                // field and the record are updated.
                current_record.setBirthYear(Double.valueOf(selectedBirthYear));
                double lifeExp = current_record.calculateLifeExp();
                explifeEt.setText(""+(int)lifeExp);
                current_record.setLifeExp(lifeExp);
                // Also copies the current rate fields into the record, as the gender handlers do.
                current_record.setInflation(Double.valueOf(getInflationRate())/ 100);
                current_record.setInvestment(Double.valueOf(getInterestRate())/ 100);
                popupWindow.dismiss();
                BackgroundAlpha.backgroundAlpha(getActivity(),1.0f);

                // Same follow-up as the retirement-age OK: name check first, then paging and the
                // age dialog from canSmooth.
                if (isNameEmpty(true)) return;
                VRActivity.viewPager.setNoScroll(!canSmooth());
                if(!canSmooth()){
                    showDialog();
                }
            }
        });
    }

    private void initEditText() {
        // Each edit writes the untrimmed name to the record. Paging closes only when the text is
        // empty, so a name of only spaces still reopens it here.
        usernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                current_record.setName(s.toString());
                if (TextUtils.isEmpty(s.toString())) {
                    VRActivity.viewPager.setNoScroll(true);
                } else {
                    VRActivity.viewPager.setNoScroll(false);
                }
            }
        });
        addTextChangedListener(etInflationRate, etInterestRate);
        addEdittextChanged(etInflationRate, etInterestRate);
    }

    /**
     * Each field gets its own watcher, which writes its rate into the record on every edit and
     * updates paging.
     */
    private void addTextChangedListener(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text or a lone "." is read as 0. Example: typing "3.5" in the interest
                    // field stores 0.035 via setInvestment.
                    double rate = Double.valueOf(isEmpty(s.toString()) ? "0" : s.toString());
                    // One watcher class serves both fields, so the view id decides which record
                    // setter applies.
                    if (editText.getId() == etInflationRate.getId()) {
                        current_record.setInflation(rate / 100);
                    } else if (editText.getId() == etInterestRate.getId()) {
                        current_record.setInvestment(rate / 100);

                    }
                    // Paging opens only while both rates pass canNext (inclusive ranges, as the
                    // focus check), not this field alone.
                    VRActivity.viewPager.setNoScroll(!canNext(getInflationRate(), getInterestRate(), false));
                }
            });

        }
    }

    /**
     * Validates a rate field when it loses focus, and stops at the first rule broken.
     */
    private void addEdittextChanged(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    Log.e("abc", "et1失去焦点了。。。。。。");
                    Editable text = editText.getText();
                    // The trimmed text is used, and empty or "." counts as 0. A zero therefore
                    // falls below both ranges and triggers the range hint.
                    String str = isEmpty(text.toString().trim()) ? "0" : text.toString().trim();
                    if (editText.getId() == etInflationRate.getId()) {
                        // Inflation must lie within 2 to 4 inclusive; outside that range the hint
                        // dialog resets the field to "2.5".
                        if ((Double.valueOf(str) < 2) || (Double.valueOf(str) > 4)) {
                            showHintDialog(getString(R.string.inflation_rate_hint2), etInflationRate, "2.5");
                            return;
                        }
                    } else if (editText.getId() == etInterestRate.getId()) {
                        // Interest must lie within 3 to 5 inclusive, otherwise it is reset to "4".
                        // Inside the range it still must not be below the current inflation, and
                        // that hint passes no reset value.
                        if ((Double.valueOf(str) < 3) || (Double.valueOf(str) > 5)) {
                            showHintDialog(getString(R.string.interest_rate_hint2), etInterestRate, "4");
                            return;
                        } else if (Double.valueOf(str) < Double.parseDouble(getInflationRate())) {
                            showHintDialog(getString(R.string.interest_rate_hint3), etInterestRate, null);
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies the same rules as the focus check to two percentage strings and returns false at the
     * first failure. Example: inflation "3.5" with interest "3" passes both ranges but fails
     * interest ≥ inflation. A hint dialog appears only when isShowHint is true.
     */
    private boolean canNext(String inflationRate, String interestRate, boolean isShowHint) {
        if ((Double.valueOf(inflationRate) < 2) || (Double.valueOf(inflationRate) > 4)) {
            if (isShowHint) {
                showHintDialog(getString(R.string.inflation_rate_hint2), etInflationRate, "2.5");
            }
            return false;
        } else if ((Double.valueOf(interestRate) < 3) || (Double.valueOf(interestRate) > 5)) {
            if (isShowHint) {
                showHintDialog(getString(R.string.interest_rate_hint2), etInterestRate, "4");
            }
            return false;
        } else if (Double.valueOf(interestRate) < Double.parseDouble(inflationRate)) {
            if (isShowHint) {
                showHintDialog(getString(R.string.interest_rate_hint3), etInterestRate, null);
            }
            return false;
        }
        return true;
    }


    /**
     * Shows a message whose button closes the dialog. When value is non-empty, etA is set to
     * value, and that fires the field's text watcher, which writes the new rate and updates
     * paging.
     */
    private void showHintDialog(String message,EditText etA,@Nullable String value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.tips));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.i_konwn),(dialog, which) -> {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                if(!isEmpty(value)){
                    etA.setText(value);
                }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * Re-checks every time the page becomes visible. The isAdded guard keeps the resource and
     * dialog calls to moments when the fragment is attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isAdded()) {
                double birth = current_record.getBirthYear();
                double currentYear = DataUtil.getCurrentYear();
                // An empty name closes paging and skips the age check, with no toast.
                if (isNameEmpty(false)) {
                    VRActivity.viewPager.setNoScroll(true);
                    return;
                }
                // Same condition as canSmooth: the dialog appears when the age is at or above the
                // retirement age.
                if ((currentYear - birth) >= current_record.getRetAge()) {
                    showDialog();
                }
                VRActivity.viewPager.setNoScroll(!canSmooth());
            }
        }
    }

    private boolean isEmpty(@Nullable String value) {
        // A lone decimal point holds no number yet, and counts as empty (0).
        return TextUtils.isEmpty(value) || ".".equals(value);
    }

    /**
     * Returns the raw field text, or "0" when it is empty or only "."; callers parse it with
     * Double.valueOf or parseDouble.
     */
    private String getInflationRate() {
        String inflationRate = isEmpty(etInflationRate.getText().toString()) ?
                "0" : etInflationRate.getText().toString();
        return inflationRate;
    }

    /**
     * Same fallback as getInflationRate, applied to the interest field.
     */
    private String getInterestRate() {
        String interestRate = isEmpty(etInterestRate.getText().toString()) ?
                "0" : etInterestRate.getText().toString();
        return interestRate;
    }
}
