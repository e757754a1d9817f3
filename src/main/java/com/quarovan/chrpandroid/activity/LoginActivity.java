/*
 * Logs a user in with a phone number, a region dialling code and a verification code. The region
 * list is fetched once and then cached; picking an entry sets regionCode. getCode requests a code,
 * keeps the uuid the server returns and starts a 60-second countdown on the main thread. login
 * sends the phone, code, region and uuid, then stores the token and member type and routes the
 * user by type. One second after start-up, a first install shows the privacy dialog before the
 * version check; later starts run the version check directly.
 */
package com.quarovan.chrpandroid.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.adapter.AreaCodeAdapter;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.bean.RegionData;
import com.quarovan.chrpandroid.cloud.ApiResponse;
import com.quarovan.chrpandroid.cloud.CommonCallBack;
import com.quarovan.chrpandroid.cloud.LoginResponse;
import com.quarovan.chrpandroid.cloud.Params;
import com.quarovan.chrpandroid.cloud.Service;
import com.quarovan.chrpandroid.cloud.ServiceGenerager;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.ui.PrivacyAgreementCheckBox;
import com.quarovan.chrpandroid.util.AgreementUtil;
import com.quarovan.chrpandroid.util.JumpUtil;
import com.quarovan.chrpandroid.util.LoginBiz;
import com.quarovan.chrpandroid.util.LoginUtils;
import com.quarovan.chrpandroid.util.UpdateHelper;
import com.quarovan.chrpandroid.util.Util;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone;
    private EditText codeEt;
    private Button codeBtn;
    private LinearLayout codeAfter;
    private TextView timeTv;
    private PrivacyAgreementCheckBox mAgreementCheckBox;
    private Boolean isRunning = false;
    private UpdateHelper updateHelper;
    TextView etRegionCode;
    private List<RegionData> regionDataList;
    /**
     * "-1" means no region has been picked yet; getCode and login refuse to proceed until a list
     * item replaces it.
     */
    private String regionCode = "-1";
    /**
     * Filled from the code request's response and sent with login; it stays empty if no code
     * request has succeeded.
     */
    private String mUuId = "";
    RelativeLayout rlRegionCode;
    LinearLayout activityMain;
    /**
     * Bound to the main looper so the countdown updates views on the UI thread; pending posts are
     * removed in onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mTime = 0;
    /**
     * Shows mTime, decrements it and reposts itself every 1000 ms; at 0 it swaps the countdown
     * back to the button and enables it. Starting from 60, it shows 60 down to 0, which takes
     * about 60 seconds.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            timeTv.setText("" + mTime);
            if (mTime > 0) {
                --mTime;
                mHandler.postDelayed(this, 1000);
            } else {
                codeAfter.setVisibility(View.GONE);
                codeBtn.setVisibility(View.VISIBLE);
                codeBtn.setEnabled(true);
                // getCode sets mTime to 60 before each start, so each countdown starts from 60.
                mTime = 59;
            }
        }
    };


    @Override
    public int getContentViewID() {
        return R.layout.activity_login;
    }

    @Override
    protected void afterContentViewSet() {
        phone = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        codeBtn = findViewById(R.id.code_btn);
        codeAfter = findViewById(R.id.code_after);
        timeTv = findViewById(R.id.time_tv);
        mAgreementCheckBox = findViewById(R.id.userAgreement);
        etRegionCode = findViewById(R.id.et_region_code);
        rlRegionCode = findViewById(R.id.rl_region_code);
        activityMain = findViewById(R.id.activity_login);

        findViewById(R.id.rl_region_code).setOnClickListener(this);
        findViewById(R.id.code_btn).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only restyles the button once there are 11 characters; getCode itself only
                // checks that the number is not empty.
                if (editable.length() == 11) {
                    codeBtn.setBackgroundResource(R.drawable.code_btn_bg);
                    codeBtn.setTextColor(Color.BLACK);
                }
            }
        });

        // Waits one second after the content is set; on a first install, the privacy dialog's
        // confirm click both starts the version check and ticks the agreement box.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断是否是第一次安装
                boolean isFirstInstall = Hawk.get("isFirstInstall", true);
                if (isFirstInstall) {
                    AgreementUtil.onUpdatePrivacyPolicy(LoginActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setUpdateHelper();
                            mAgreementCheckBox.setChecked(true);
                        }
                    });
                } else {
                    setUpdateHelper();
                }
            }
        }, 1000);

    }

    /**
     * Creates the helper used later by onRequestPermissionsResult to start the update download.
     */
    private void setUpdateHelper() {
        //版本更新的逻辑
        updateHelper = new UpdateHelper(this, this);
        updateHelper.checkVersion();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_region_code) {
            getRegionCode();
        } else if (id == R.id.code_btn) {
            getCode();
        } else if (id == R.id.btn_login) {
            login();
        }

    }

    /**
     * Reuses the cached list; the network is only hit while regionDataList is still null.
     */
    private void getRegionCode() {
        if (regionDataList != null) {
            showAreaCodePopup();
            return;
        }
        showLoadingDialog();
        ServiceGenerager.createService(Service.class, "https://app-api.example/wcit/", this).getRegionCode()
                .enqueue(new CommonCallBack<ApiResponse<List<RegionData>>>() {
                    @Override
                    public void onSuc(final String code, final String errMsg, Response<ApiResponse<List<RegionData>>> response) {
                        // If data is null, the list stays null and the next tap fetches it again.
                        regionDataList = response.body().data;
                        showAreaCodePopup();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides the loading dialog shown before the request.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFail(String code, String errMsg, Response<ApiResponse<List<RegionData>>> response) {

                    }
                });
    }

    private void showAreaCodePopup() {
        View view = getLayoutInflater().inflate(R.layout.ida_apply_regist_popupwindow, null);
        ListView areaLv = view.findViewById(R.id.area_lv);
        AreaCodeAdapter areacodeAdapter = new AreaCodeAdapter(regionDataList, this);
        areaLv.setAdapter(areacodeAdapter);
        final PopupWindow popupWindow = new PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        // Nothing is shown if the anchor view is missing or the activity is finishing.
        if (rlRegionCode == null || isFinishing())
            return;

        popupWindow.showAsDropDown(rlRegionCode, 0, 0, Gravity.BOTTOM);

        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored code has no plus sign; only the displayed text adds it, so a telCode
                // of "86" shows as "+86".
                regionCode = regionDataList.get(i).telCode;
                String code = "+" + regionCode;
                etRegionCode.setText(code);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Checks the region, then that the number is not empty; it then starts the countdown right
     * away without waiting for the request to finish.
     */
    private void getCode() {
        if (getTelCode().equals("-1")) {
            showToast(getString(R.string.area_code));
            return;
        }
        if (TextUtils.isEmpty(getMobile())) {
            showToast(getString(R.string.phone_number_not_empty));
            return;
        }
        ServiceGenerager.createService(Service.class, "https://app-api.example/wcit/", getContext())
                .getCode(Params.getCode(getMobile(), getTelCode()))
                .enqueue(new CommonCallBack<ApiResponse<Object>>() {
                    @Override
                    public void onSuc(final String code, final String errMsg, Response<ApiResponse<Object>> response) {
                        // The response data is converted to a string and kept for the login
                        // request.
                        mUuId = response.body().data.toString();
                    }

                    @Override
                    public void onFail(String code, String errMsg, Response<ApiResponse<Object>> response) {

                    }
                });
        isRunning = true;
        if (!StringUtils.isEmpty(getMobile())) {
            codeBtn.setVisibility(View.GONE);
            codeAfter.setVisibility(View.VISIBLE);
            codeBtn.setEnabled(false);
            mTime = 60;
            mHandler.post(mUpdateRunnable);
        }

    }

    /**
     * Checks run in order (region, phone, code, agreement box), and the first that fails shows its
     * toast and stops.
     */
    public void login() {
        if (getTelCode().equals("-1")) {
            showToast(getString(R.string.area_code));
            return;
        }
        if (TextUtils.isEmpty(getMobile())) {
            showToast(getString(R.string.phone_number_not_empty));
            return;
        }
        if (TextUtils.isEmpty(getInPutCode())) {
            showToast(getString(R.string.pleaseInputVarifyCode));
            return;
        }
        if (!mAgreementCheckBox.isChecked()) {
            showToast(getString(R.string.app_guide_text1));
            return;
        }
        // App-level agreed setup runs only after the agreement box is confirmed and before the
        // login request.
        MyApplication.initAppAgreed();
        showLoadingDialog();
        ServiceGenerager.createService(Service.class, "https://app-api.example/wcit/", getContext())
                .login(Params.login(getMobile(), getInPutCode(), getTelCode(), mUuId))
                .enqueue(new CommonCallBack<ApiResponse<LoginResponse>>() {
                    @Override
                    public void onSuc(final String code, final String errMsg, Response<ApiResponse<LoginResponse>> response) {
                        LoginResponse loginResponse = response.body().data;
                        if (loginResponse != null) {
                            LoginUtils.refreshToken(loginResponse.getToken());
                            LoginUtils.setMemberType(loginResponse.getTypeOf());
                            // Type 0 goes to the member path through LoginBiz and does not finish
                            // this screen here; any other type stores the formatted phone as
                            // userName, opens the non-member main page and finishes.
                            if (loginResponse.getTypeOf() == 0) {
                                //如果是会员
                                LoginBiz.Companion.getPicInfo(getContext());
                            } else {
                                //如果不是会员
                                Hawk.put("userName", LoginUtils.getPhoneNum(getMobile()));
                                //跳转到非会员的主页面
                                JumpUtil.Companion.goNoMembberMainActivity();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFail(String code, String errMsg, Response<ApiResponse<LoginResponse>> response) {

                    }
                });

        Log.d("result", "getVaria: " + "///////////");
    }

    private void showToast(String msg) {
        Util.showToast(this, msg);
    }


    /**
     * Storage permission result: when granted, it starts the update download through updateHelper;
     * when denied or empty, it records isNoPermissions in Hawk.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constant.PERMISSION_CODE_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被用户同意
                updateHelper.grabUpdate("");
            } else {
                // 权限被用户禁止
                Hawk.put("isNoPermissions", true);
            }
        }
    }

    private String getMobile() {
        return phone.getText().toString();
    }

    private String getInPutCode() {
        return codeEt.getText().toString();
    }

    /**
     * Returns "-1" until a region is picked.
     */
    private String getTelCode() {
        return regionCode;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending countdown tick so the runnable does not touch views after destroy.
        mHandler.removeCallbacks(mUpdateRunnable);
    }
}
