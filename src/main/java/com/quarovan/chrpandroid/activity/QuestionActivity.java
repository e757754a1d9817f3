/*
 * A questionnaire screen with five questions, each a group of three radio buttons worth 1, 2 or 3
 * points, whose total (5 to 15) is drawn in a MarkView and stored as a MarkData record in Realm
 * under the client id. When opened with the query tag, it first loads the client's stored scores
 * and checks the matching buttons. The toolbar text, the bottom button and a left swipe all call
 * goNext. The first call saves the scores and shows the total, and a later call with unchanged
 * answers opens InformationPreviewActivity. The questionIsFinish flag links the two steps: saving
 * or loading sets it, and any answer change clears it.
 */
package com.quarovan.chrpandroid.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.StringUtils;
import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.bean.MarkData;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.ui.CustomNestedScrollView;
import com.quarovan.chrpandroid.ui.MarkView;
import com.quarovan.chrpandroid.util.ActivityManagerUtils;
import com.quarovan.chrpandroid.util.Util;

import io.realm.RealmResults;

/**
 * 问卷调查页面
 */
public class QuestionActivity extends BaseActivity {

    /**
     * Score fields stay 0 until their group is answered, then hold 1 to 3, and are the values
     * written to Realm.
     */
    private Toolbar toolBar;
    private CustomNestedScrollView scrollView;
    private ClientRecordUtil current_record;
    /**
     * Both come from the launching intent and default to 0 when the extra is absent.
     */
    private int mTag, mClientId;
    /**
     * True only while the shown total matches the saved answers, so goNext can skip re-saving and
     * go straight to the preview.
     */
    private boolean questionIsFinish = false;

    private TextView finishTv;
    private RadioGroup radioGroup1, radioGroup2, radioGroup3, radioGroup4, radioGroup5;
    private RadioButton radioButton1_1, radioButton1_2, radioButton1_3, radioButton2_1, radioButton2_2, radioButton2_3,
            radioButton3_1, radioButton3_2, radioButton3_3, radioButton4_1, radioButton4_2, radioButton4_3, radioButton5_1,
            radioButton5_2, radioButton5_3;
    private MarkView markView;
    private Button finishBtn;
    private int score1, score2, score3, score4, score5;

    @Override
    public int getContentViewID() {
        return R.layout.activity_question;
    }

    @Override
    protected void afterContentViewSet() {
        // Registered so that finAllActivitys in the toolbar handler also closes this screen.
        ActivityManagerUtils.addActivitys(this);
        toolBar = findViewById(R.id.toolbar);
        scrollView = findViewById(R.id.scrollview);
        finishTv = findViewById(R.id.toolbar_finish_tv);
        radioGroup1 = findViewById(R.id.radiogroup1);
        radioGroup2 = findViewById(R.id.radiogroup2);
        radioGroup3 = findViewById(R.id.radiogroup3);
        radioGroup4 = findViewById(R.id.radiogroup4);
        radioGroup5 = findViewById(R.id.radiogroup5);
        radioButton1_1 = findViewById(R.id.rb1_1);
        radioButton1_2 = findViewById(R.id.rb1_2);
        radioButton1_3 = findViewById(R.id.rb1_3);
        radioButton2_1 = findViewById(R.id.rb2_1);
        radioButton2_2 = findViewById(R.id.rb2_2);
        radioButton2_3 = findViewById(R.id.rb2_3);
        radioButton3_1 = findViewById(R.id.rb3_1);
        radioButton3_2 = findViewById(R.id.rb3_2);
        radioButton3_3 = findViewById(R.id.rb3_3);
        radioButton4_1 = findViewById(R.id.rb4_1);
        radioButton4_2 = findViewById(R.id.rb4_2);
        radioButton4_3 = findViewById(R.id.rb4_3);
        radioButton5_1 = findViewById(R.id.rb5_1);
        radioButton5_2 = findViewById(R.id.rb5_2);
        radioButton5_3 = findViewById(R.id.rb5_3);
        markView = findViewById(R.id.markview);
        finishBtn = findViewById(R.id.finish_btn);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears the shared client data and closes every registered activity, not just this one.
        toolBar.setNavigationOnClickListener(v -> {
            Client.resetData();
            ActivityManagerUtils.finAllActivitys();
        });
        // Shared client record whose name, birth year and sex are copied into any new MarkData
        // row.
        current_record = Client.getClientRecordUtil();
        Intent intent = getIntent();
        mTag = intent.getIntExtra("tag", 0);
        mClientId = intent.getIntExtra("clientId", 0);
        // Swiping left acts like pressing the finish button; swiping right goes back.
        scrollView.setOnSwipeListener(new CustomNestedScrollView.OnSwipeListener() {
            @Override
            public void onSwipeLeft() {
                goNext();
            }

            @Override
            public void onSwipeRight() {
                onBackPressed();
            }
        });

        // Runs before the checked-change listeners are attached, so these programmatic setChecked
        // calls neither clear questionIsFinish nor touch the scores twice.
        if (mTag == Constant.INTENT_TAG_QUERY) {
            // clientId is stored as a string, hence the string concatenation in the query.
            RealmResults<MarkData> datas = MyApplication.realm.where(MarkData.class).equalTo("clientId", mClientId + "").findAll();
            // Each record overwrites the checks and scores, so with several rows the last one
            // decides; with no rows the MarkView stays hidden and nothing is checked.
            for (MarkData markData : datas) {
                markView.setVisibility(View.VISIBLE);
                // A stored value other than 1, 2 or 3 matches no case, leaving that group
                // unchecked and its score unchanged.
                switch (Integer.valueOf(markData.getScore1())) {
                    case 1:
                        radioButton1_1.setChecked(true);
                        score1 = 1;
                        break;
                    case 2:
                        radioButton1_2.setChecked(true);
                        score1 = 2;
                        break;
                    case 3:
                        radioButton1_3.setChecked(true);
                        score1 = 3;
                        break;
                }
                switch (Integer.valueOf(markData.getScore2())) {
                    case 1:
                        radioButton2_1.setChecked(true);
                        score2 = 1;
                        break;
                    case 2:
                        radioButton2_2.setChecked(true);
                        score2 = 2;
                        break;
                    case 3:
                        radioButton2_3.setChecked(true);
                        score2 = 3;
                        break;
                }
                switch (Integer.valueOf(markData.getScore3())) {
                    case 1:
                        radioButton3_1.setChecked(true);
                        score3 = 1;
                        break;
                    case 2:
                        radioButton3_2.setChecked(true);
                        score3 = 2;
                        break;
                    case 3:
                        radioButton3_3.setChecked(true);
                        score3 = 3;
                        break;
                }
                switch (Integer.valueOf(markData.getScore4())) {
                    case 1:
                        radioButton4_1.setChecked(true);
                        score4 = 1;
                        break;
                    case 2:
                        radioButton4_2.setChecked(true);
                        score4 = 2;
                        break;
                    case 3:
                        radioButton4_3.setChecked(true);
                        score4 = 3;
                        break;
                }
                switch (Integer.valueOf(markData.getScore5())) {
                    case 1:
                        radioButton5_1.setChecked(true);
                        score5 = 1;
                        break;
                    case 2:
                        radioButton5_2.setChecked(true);
                        score5 = 2;
                        break;
                    case 3:
                        radioButton5_3.setChecked(true);
                        score5 = 3;
                        break;
                }
                // Example: stored answers 1, 2, 3, 2, 1 give a total of 9.
                markView.setSesameValues(score1 + score2 + score3 + score4 + score5);
                questionIsFinish = true;
            }
        }
        // Called after loading so a complete stored record shows the preview label instead of the
        // result label.
        setViewText();
        finishTv.setOnClickListener(
                v -> goNext());
        finishBtn.setOnClickListener(v -> {
            goNext();
        });
        // Each group listener maps the checked button id to 1, 2 or 3 and clears questionIsFinish,
        // so any changed answer forces a new save before the preview can open.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                if (viewId == R.id.rb1_1) {
                    score1 = 1;
                } else if (viewId == R.id.rb1_2) {
                    score1 = 2;
                } else if (viewId == R.id.rb1_3) {
                    score1 = 3;
                }
                isSelected();
                questionIsFinish = false;
            }
        });
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                if (viewId == R.id.rb2_1) {
                    score2 = 1;
                } else if (viewId == R.id.rb2_2) {
                    score2 = 2;
                } else if (viewId == R.id.rb2_3) {
                    score2 = 3;
                }
                isSelected();
                questionIsFinish = false;
            }
        });
        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                if (viewId == R.id.rb3_1) {
                    score3 = 1;
                } else if (viewId == R.id.rb3_2) {
                    score3 = 2;
                } else if (viewId == R.id.rb3_3) {
                    score3 = 3;
                }
                isSelected();
                questionIsFinish = false;
            }
        });
        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                if (viewId == R.id.rb4_1) {
                    score4 = 1;
                } else if (viewId == R.id.rb4_2) {
                    score4 = 2;
                } else if (viewId == R.id.rb4_3) {
                    score4 = 3;
                }
                isSelected();
                questionIsFinish = false;
            }
        });
        radioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                if (viewId == R.id.rb5_1) {
                    score5 = 1;
                } else if (viewId == R.id.rb5_2) {
                    score5 = 2;
                } else if (viewId == R.id.rb5_3) {
                    score5 = 3;
                }
                isSelected();
                questionIsFinish = false;
            }
        });
    }

    /**
     * Needs all five groups answered. With the flag set and the label reading preview, it opens
     * the next page. Otherwise it saves, relabels and sets the flag. Example: the first tap saves
     * and shows the total, and a second tap opens the preview; changing one answer in between
     * makes the next tap save again.
     */
    private void goNext() { //判断是否已选，否则提示必须选择后才能下一步
        if (!isSelected()) {
            Util.showToast(this, getResources().getString((R.string.testFirst)));
            return;
        }

        if (questionIsFinish && StringUtils.equals(finishTv.getText().toString(), getString(R.string.data_preview))) { //如果此时已测评且未改答案，则需直接跳转到预览页面

            nextPager();
        } else { //未测评，则保存并查看测评结果
            seeTestResult();
            setViewText();
            questionIsFinish = true;
        }
    }

    /**
     * The label depends only on whether every group is answered, not on whether the scores were
     * saved.
     */
    private void setViewText() {
        if (isSelected()) {
            finishTv.setText(getString(R.string.data_preview));
            finishBtn.setText(getString(R.string.data_preview));
        } else {
            finishTv.setText(getString(R.string.test_result));
            finishBtn.setText(getString(R.string.test_result));
        }
    }

    /**
     * In query mode it updates the client's first stored record in place, or creates one if none
     * exists. Outside query mode each call adds a new record. Then it shows the total and scrolls
     * back to the top so the MarkView is visible.
     */
    private void seeTestResult() {
        if (mTag == Constant.INTENT_TAG_QUERY) {
            MarkData data = MyApplication.realm.where(MarkData.class).equalTo("clientId", mClientId + "").findFirst();
            if (data != null) {
                // Realm rejects beginTransaction inside an open transaction, so a transaction is
                // only started when none is open.
                if (!MyApplication.realm.isInTransaction()) {
                    MyApplication.realm.beginTransaction();
                }
                data.setScore1(score1 + "");
                data.setScore2(score2 + "");
                data.setScore3(score3 + "");
                data.setScore4(score4 + "");
                data.setScore5(score5 + "");
                MyApplication.realm.commitTransaction();
            } else {
                saveToRealm();
            }
        } else {
            // Outside query mode the answers are checked again here before anything is written.
            if (!isSelected()) {
                Util.showToast(this, getResources().getString((R.string.testFirst)));
                return;
            }
            saveToRealm();
        }
        markView.setVisibility(View.VISIBLE);
        markView.setSesameValues(score1 + score2 + score3 + score4 + score5);
        scrollView.scrollTo(0, 0);
    }

    private void nextPager() { //跳转下一页

        Intent intent = new Intent(QuestionActivity.this, InformationPreviewActivity.class);
        startActivity(intent);
    }

    /**
     * True only when each of the five groups has one of its three buttons checked; a single
     * unanswered group makes it false.
     */
    private boolean isSelected() { //判断五组单选按钮是否全部选中有分值

        return ((radioButton1_1.isChecked() || radioButton1_2.isChecked() || radioButton1_3.isChecked()) &&
                (radioButton2_1.isChecked() || radioButton2_2.isChecked() || radioButton2_3.isChecked()) &&
                (radioButton3_1.isChecked() || radioButton3_2.isChecked() || radioButton3_3.isChecked()) &&
                (radioButton4_1.isChecked() || radioButton4_2.isChecked() || radioButton4_3.isChecked()) &&
                (radioButton5_1.isChecked() || radioButton5_2.isChecked() || radioButton5_3.isChecked()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Overwrites the shared client record with fixed default values and zeroes every fund, social,
     * asset and family field.
     */
    private void resetData() {
        current_record.setName("");
        current_record.setMale(false);
        current_record.setBirthYear(1977);
        current_record.setRetAge(50);
        current_record.setLifeExp(89);

        current_record.setPrepFund1(0);
        current_record.setPrepFund2(0);
        current_record.setPrepFund3(0);
        current_record.setPrepFund4(0);
        current_record.setPrepFund5(0);

        current_record.setSocial1(0);
        current_record.setSocial2(0);
        current_record.setSocial3(0);
        current_record.setAsset1(0);
        current_record.setAsset2(0);
        current_record.setAsset3(0);
        current_record.setAsset4(0);
        current_record.setAsset5(0);
        current_record.setAsset6(0);
        current_record.setAsset7(0);
        current_record.setFamilyCF1(0);
        current_record.setFamilyCF2(0);
        current_record.setFamilyCF3(0);
        current_record.setFamilyCF4(0);
        current_record.setFamilyCF5(0);
        current_record.setFamilyCF6(0);
        current_record.setFamilyCF7(0);
        current_record.setFamilyCF8(0);
        current_record.setFamilyAsset1(0);
        current_record.setFamilyAsset2(0);
        current_record.setFamilyAsset3(0);
        current_record.setFamilyAsset4(0);
        current_record.setFamilyAsset5(0);
        current_record.setFamilyAsset6(0);
        current_record.setFamilyAsset7(0);

    }

    /**
     * Creates a new MarkData row combining the client's name, birth year and sex with the five
     * scores, each stored as a string; it does not look for an existing row.
     */
    private void saveToRealm() {
        if (!MyApplication.realm.isInTransaction()) {
            MyApplication.realm.beginTransaction();
        }
        MarkData data = MyApplication.realm.createObject(MarkData.class);
        data.setClientId(mClientId + "");
        data.setName(current_record.getName());
        data.setBirthYear(current_record.getBirthYear() + "");
        data.setSex(current_record.isMale());
        data.setScore1(score1 + "");
        data.setScore2(score2 + "");
        data.setScore3(score3 + "");
        data.setScore4(score4 + "");
        data.setScore5(score5 + "");
        MyApplication.realm.commitTransaction();
    }
}
