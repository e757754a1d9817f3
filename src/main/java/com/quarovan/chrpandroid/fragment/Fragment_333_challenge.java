/*
 * Shows a page of the Activity_333 pager where the user picks a sex and a birth year and gets an
 * expected lifespan. Both choices are written straight into the shared record from
 * Client.getClientRecordUtil(), and every recompute reads the year back from the read-only text
 * field. The year comes from a bottom popup holding a PickerView; the popup is rebuilt on every
 * tap, and its OK button copies the picked year to the field and to the record. The toolbar arrows
 * move the shared static pager one page back or forward.
 */
package com.quarovan.chrpandroid.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.Activity_333;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.ui.PickerView;
import com.quarovan.chrpandroid.util.BackgroundAlpha;
import com.quarovan.chrpandroid.util.GlideUtil;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment_333_challenge extends Fragment implements View.OnClickListener {
    private View view;
    private ImageView maleIv, femaleIv;

    private EditText birthyearEt;

    /**
     * Holds the year the picker shows as it scrolls. Only OK copies it into the field and the
     * record, so Cancel leaves both unchanged.
     */
    private String selectedBirthYear;

    private List<String> yearBirthList;

    private PopupWindow popupWindow;

    private PickerView birthYearPickerView;//出生年份

    private Toolbar toolbar;

    private ImageView nextPageIv;
    private TextView explifeTv;
    private ClientRecordUtil current_record;

    private TextView cancleTv, okTv, textView,tvYear;

    /**
     * Gates the year popup. Both selectMale and selectFemale set it, so it means that a sex was
     * chosen, not that the male one was.
     */
    private  boolean isSelecteMale =false;//默认是没有选择性别的，只有选择性别之后才能选择年份

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the years 1900 through 2017 as strings. The loop stops before 2018, giving 118
        // entries, and index i holds the year 1900 + i.
        yearBirthList = new ArrayList<>();
        //初始化一个年份的列表
        for(int i=1900;i<2018;i++){
            yearBirthList.add(i+"");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       view= inflater.inflate(R.layout.fragment_challenge_layout,container,false);
        toolbar = view.findViewById(R.id.toolbar);
       maleIv=view.findViewById(R.id.male_iv);
       femaleIv=view.findViewById(R.id.female_iv);
       birthyearEt=view.findViewById(R.id.birthyear_et);

       // Made non-focusable so that a tap reaches the click listener below and opens the picker
       // instead of a keyboard. The field therefore only ever holds text written by code.
       birthyearEt.setFocusable(false);
       explifeTv = view.findViewById(R.id.explife_tv);
       initWidget();
        birthyearEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelecteMale) {
                    View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null);
                    initBirthYearListView(view1);
                    // A new popup and content view are made on each tap, so the picker starts
                    // again at its default year rather than at the last year chosen. The height is
                    // 750 pixels, and the final true makes the popup focusable so it takes touches
                    // and back presses.
                    popupWindow = new PopupWindow(view1, RelativeLayout.LayoutParams.MATCH_PARENT, 750, true);
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_bg));
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.showAtLocation(birthyearEt, Gravity.BOTTOM, 0, 0);

                    //弹出窗体后屏幕整体变暗
                    BackgroundAlpha.backgroundAlpha(getActivity(), 0.2f);
                    //弹出窗口后的监听事件，
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            BackgroundAlpha.backgroundAlpha(getActivity(), 1.0f);
                        }
                    });
                }else{
                    Toast.makeText(getActivity(),getResources().getString(R.string.selectGenderFirst),Toast.LENGTH_SHORT).show();

                }

            }
        });

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static pager shared by all pages; going back means the current index
                // minus one.
                Activity_333.viewpager.setCurrentItem(Activity_333.viewpager.getCurrentItem()-1);
            }
        });

        //点击副标题右边的箭头，跳转至下一页
        nextPageIv=view.findViewById(R.id.toolbar_iv_right);
        nextPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_333.viewpager.setCurrentItem(Activity_333.viewpager.getCurrentItem()+1);
            }
        });
        // The record must be assigned before selectMale or selectFemale, which write to it.
        // Calling one of them marks the stored sex on the icons. On a fresh view the year field is
        // still empty, so the recompute is skipped.
        current_record = Client.getClientRecordUtil();
        if(current_record.isMale()){
            selectMale();
        }else{
            selectFemale();
        }
        ImageView imageView=view.findViewById(R.id.iv_challenge);
        // Language type 2 swaps in the alternate chart; every other type keeps the image set by
        // the layout.
        if (MultiLanguageUtil.getInstance().getLanguageType()==2){
            GlideUtil.glide(imageView,R.drawable.graphs_final_rtw);
        }
        return view;
    }

    private void initWidget() {
        view.findViewById(R.id.male_iv).setOnClickListener(this);
        view.findViewById(R.id.female_iv).setOnClickListener(this);
        view.findViewById(R.id.life_cal_btn).setOnClickListener(this);
    }


    private void initBirthYearListView(View view) {
        birthYearPickerView = view.findViewById(R.id.listview);
        cancleTv = view.findViewById(R.id.cancle_tv);
        okTv = view.findViewById(R.id.ok_tv);
        textView = view.findViewById(R.id.tv);
        tvYear = view.findViewById(R.id.tvYear);
        //-----------------------------------多语言--------------------------------------------
        textView.setText(getResources().getString(R.string.your_birth_year));
        tvYear.setText(getString(R.string.year));
        // ----------------------------------------------------------------------

        birthYearPickerView.setData(yearBirthList);
        // Index 77 in a list that starts at 1900 is 1977, so the default string below matches the
        // row shown. If the list start changes, both values must change together.
        birthYearPickerView.setSelected(77);
        selectedBirthYear = "1977";

        birthYearPickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedBirthYear = text;
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                BackgroundAlpha.backgroundAlpha(getActivity(), 1.0f);
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthyearEt.setText(selectedBirthYear);
                // The year is stored as a double, so "1977" becomes 1977.0. The lifespan is not
                // recomputed here; that happens through the calculate button or a tap on a sex
                // icon.
                current_record.setBirthYear(Double.valueOf(selectedBirthYear));
                popupWindow.dismiss();
                BackgroundAlpha.backgroundAlpha(getActivity(), 1.0f);
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.male_iv) {
            selectMale();
        } else if (id == R.id.female_iv) {
            selectFemale();
        } else if (id == R.id.life_cal_btn) {
            // Nothing happens while the field is empty. Otherwise the year is saved again from the
            // field before calculating, so the result always uses the year shown.
            if (birthyearEt.length() > 0) {
                current_record.setBirthYear(Double.valueOf(birthyearEt.getText().toString()));
                double lifeExp = current_record.calculateLifeExp();
                // The screen shows the lifespan truncated to whole years, so 82.9 shows as 82,
                // while the record keeps the full double.
                explifeTv.setText("" + (int) lifeExp);
                current_record.setLifeExp(lifeExp);
            }
        }

    }


    private void selectMale() {
        current_record.setMale(true);
        maleIv.setImageResource(R.drawable.smallmaleicon_blue_final);
        femaleIv.setImageResource(R.drawable.smallfemaleicon_grey_final);
        // A gender change recomputes only once the field has a year, and from the year shown.
        if (birthyearEt.length() > 0) {
            current_record.setBirthYear(Double.valueOf(birthyearEt.getText().toString()));
            double lifeExp = current_record.calculateLifeExp();
            explifeTv.setText("" + (int) lifeExp);
            current_record.setLifeExp(lifeExp);
        }
        isSelecteMale=true;
    }


    private void selectFemale() {
        // Same steps as selectMale for the other sex. The record's sex is updated before
        // calculateLifeExp runs, so the recompute uses the new value.
        current_record.setMale(false);
        femaleIv.setImageResource(R.drawable.red_female_icon);
        maleIv.setImageResource(R.drawable.smallmaleicon_grey_final);
        if (birthyearEt.length() > 0) {
            current_record.setBirthYear(Double.valueOf(birthyearEt.getText().toString()));
            double lifeExp = current_record.calculateLifeExp();
            explifeTv.setText("" + (int) lifeExp);
            current_record.setLifeExp(lifeExp);
        }
        isSelecteMale =true;
    }
}
