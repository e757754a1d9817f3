/*
 * Runs the splash screen: once the layout is set, it starts a background fetch of the privacy
 * agreement, waits about one second, then checks PERMISSIONS and routes the user by login and
 * membership state. If permissions are lacking, the user goes through PermissionsActivity. Its
 * result returns to onActivityResult under REQUEST_CODE and either closes the splash or continues
 * to the same routing. The agreement fetch and the token refresh run asynchronously, and nothing
 * in the routing waits for them. The handler field holds the delayed step and is emptied in
 * onDestroy.
 */
package com.quarovan.chrpandroid.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.bean.AgreementMoudel;
import com.quarovan.chrpandroid.cloud.ApiResponse;
import com.quarovan.chrpandroid.cloud.CommonCallBack;
import com.quarovan.chrpandroid.cloud.LoginResponse;
import com.quarovan.chrpandroid.cloud.Service;
import com.quarovan.chrpandroid.cloud.ServiceGenerager;
import com.quarovan.chrpandroid.util.DataUtil;
import com.quarovan.chrpandroid.util.GlideUtil;
import com.quarovan.chrpandroid.util.JumpUtil;
import com.quarovan.chrpandroid.util.LoginBiz;
import com.quarovan.chrpandroid.util.LoginUtils;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;
import com.quarovan.chrpandroid.util.PermissionChecker;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelComeActivity extends BaseActivity {

    private PermissionChecker permissionChecker;
    private TextView mTvVersion;
    /**
     * Request code passed to PermissionsActivity; onActivityResult only acts on results that carry
     * this value.
     */
    private final static int REQUEST_CODE = 0;
    static final String[] PERMISSIONS = new String[]{
            "android.permission.INTERNET",
            "android.permission.ACCESS_WIFI_STATE"
    };


    private boolean isLoginOut;
    /**
     * Kept as a field so onDestroy can drop the pending one-second step posted through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    ImageView ivPlanner;

    @Override
    protected void beforeContentViewSet() {
        super.beforeContentViewSet();
        // Status and navigation bars are hidden before the layout is inflated, so the splash is
        // drawn full screen from the start.
        hideStatusBar();
        hideNavigationBottom();

        super.setTranslucentStatus();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_wel_come;
    }

    @Override
    protected void afterContentViewSet() {
        DataUtil.setUpdateApk(true);
        // Hawk returns the given default, true, when no "isLoginOut" value has ever been saved.
        isLoginOut = Hawk.get("isLoginOut", true);
        mTvVersion = findViewById(R.id.tvVersion);


        //语言类型为1时不显示版本号
        mTvVersion.setVisibility(MultiLanguageUtil.getInstance().getLanguageType() == 1?View.GONE:View.VISIBLE);


        // The agreement request starts before the delay and is not awaited, so routing can happen
        // before its response arrives.
        introductionQuery();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keeps the splash visible for about one second; the permission check below runs
                // on the UI thread, unless the splash is destroyed first.
                permissionChecker = new PermissionChecker(WelComeActivity.this);
                permissions();
            }
        }, 1000);

        ivPlanner = findViewById(R.id.iv_planner);
        // Language type 2 swaps in a different logo image; every other type keeps the image set by
        // the layout.
        if (MultiLanguageUtil.getInstance().getLanguageType() == 2) {
            GlideUtil.glide(ivPlanner, R.drawable.logotypeface_final_rtw);
        }

    }


    /**
     * 缺少必须权限时申请权限，否则继续进入
     */
    public void permissions() {
        // When lacksPermissions reports PERMISSIONS as lacking, the permission screen opens;
        // otherwise routing proceeds at once.
        if (permissionChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        } else {
            onPermissionsGranted();
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, or any other request code, falls through both branches and leaves
        // the splash on screen.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        } else if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            onPermissionsGranted();
        }
    }

    public void onPermissionsGranted() {
        goToMain();
    }


    public void introductionQuery(){
       // isFirstInstall defaults to true when unset, so no agreement is fetched until that flag
       // has been stored as false.
       if (Hawk.get("isFirstInstall", true)) return;
        Map<String,Object> map = new HashMap<>();
        // The language type is sent as text under "i18"; for example, type 2 is sent as "2".
        map.put("i18",""+ MultiLanguageUtil.getInstance().getLanguageType());

        ServiceGenerager.createService(Service.class, "https://app.example/wcit/", this).getAgreement(map).
                enqueue(new Callback<ApiResponse<List<AgreementMoudel>>>() {
                    @Override
                    public void onResponse( Call<ApiResponse<List<AgreementMoudel>>> call, Response<ApiResponse<List<AgreementMoudel>>> response) {
                        // A null body ends handling silently, and onFailure is empty, so failed
                        // requests leave any stored agreement unchanged.
                        if(response.body() == null) return;

                        List<AgreementMoudel> datas = response.body().data;
                        if (datas != null && datas.size() >0){
                            // Only the first element is used. With nothing stored, it is saved as
                            // is. Later, a fetched updateTime greater than the stored one, such as
                            // 150 against 100, replaces it and marks it type 2, while an equal or
                            // older time keeps the stored copy.
                            if (!Hawk.contains("privacy_policy")){
                                Hawk.put("privacy_policy", datas.get(0));
                            }else{
                                AgreementMoudel agreement = Hawk.get("privacy_policy");
                                if (datas.get(0).getUpdateTime() > agreement.getUpdateTime()){
                                    datas.get(0).setType(2);
                                    Hawk.put("privacy_policy", datas.get(0));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<ApiResponse<List<AgreementMoudel>>> call, Throwable t) {

                    }
                });
    }

    private void goToMain() {
        // Logged-out users go straight to the logged-out screen, with no token refresh.
        if (!LoginUtils.isLogin()){
            JumpUtil.Companion.goLoginOut();

        }else {
            // The refresh is only enqueued; the member and non-member branches continue
            // immediately without its result.
            refreshToken();
            if (LoginUtils.isMember()){
                LoginBiz.Companion.getPicInfo(getContext());
            }else{
                JumpUtil.Companion.goMainActivity(getContext());
            }
        }
    }

    private void refreshToken() {
        ServiceGenerager.createService(Service.class, "https://app.example/wcit/", getContext()).refreshToken().enqueue(new CommonCallBack<ApiResponse<LoginResponse>>() {
            @Override
            public void onSuc(String code, String msg, Response<ApiResponse<LoginResponse>> response) {
                try {
                    // An exception while reading the token, such as from a null body or null data,
                    // is caught and printed, so LoginUtils.refreshToken is not called.
                    LoginUtils.refreshToken(response.body().data.getToken());
                }catch (Exception e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onFail(String code, String msg, Response<ApiResponse<LoginResponse>> response) {


            }
        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message of this handler, including the
        // one-second permission step.
        handler.removeCallbacksAndMessages(null);
    }
}
