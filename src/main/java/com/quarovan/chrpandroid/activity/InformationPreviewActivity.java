/*
 * Loads a client's retirement summary from a report service and shows it as a two-column grid and
 * a text list, then saves four text values back to the app service. afterContentViewSet reads the
 * shared client record and calls getInformationPre; its callbacks build both lists on success or
 * failure. updateData reads mDatas2 entries 0 to 3, so it depends on initRecyclerView2 having
 * already run. The finish button saves and then offers a popup that opens a signed report link in
 * a browser. Back navigation saves, waits 1.5 seconds, resets client data and closes every tracked
 * activity.
 */
package com.quarovan.chrpandroid.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.adapter.InformationPreAdapter;
import com.quarovan.chrpandroid.adapter.InformationPreAdapter2;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.bean.ClientData;
import com.quarovan.chrpandroid.bean.InformationPreData;
import com.quarovan.chrpandroid.bean.KeyValueData;
import com.quarovan.chrpandroid.cloud.ApiResponse;
import com.quarovan.chrpandroid.cloud.CommonCallBack;
import com.quarovan.chrpandroid.cloud.Service;
import com.quarovan.chrpandroid.cloud.ServiceGenerager;
import com.quarovan.chrpandroid.ui.CustomNestedScrollView;
import com.quarovan.chrpandroid.ui.DividerGridItemDecoration;
import com.quarovan.chrpandroid.ui.MD5Utils;
import com.quarovan.chrpandroid.ui.UI;
import com.quarovan.chrpandroid.util.ActivityManagerUtils;
import com.quarovan.chrpandroid.util.ClipboardUtils;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;
import com.quarovan.chrpandroid.util.Util;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class InformationPreviewActivity extends BaseActivity {

    /**
     * Client id as a string; it is the update request's "id", a path segment for the preview
     * request, and part of the report URL and its signature.
     */
    private String mClientId;
    /**
     * Record obtained from Client once in afterContentViewSet; updateData later reads prepFund1
     * from it.
     */
    private ClientRecordUtil current_record;
    private Toolbar mToolbar;

    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    private InformationPreAdapter mInformationPreAdapter;
    private InformationPreAdapter2 mInformationPreAdapter2;

    /**
     * Four rows for the grid, with labels from string resources and values from the result fields
     * of informationPreData.
     */
    private List<KeyValueData> mDatas;
    /**
     * Four rows for the list; updateData reads them by position, so the order added in
     * initRecyclerView2 (amount, monthly amount, savings, net assets) must stay in step with the
     * keys it sends.
     */
    private List<KeyValueData> mDatas2;
    /**
     * Replaced with an empty instance in initRecyclerView when the response carries no data, so
     * initRecyclerView2 can read its fields afterwards.
     */
    private InformationPreData informationPreData;
    private CustomNestedScrollView mScrollView;

    @Override
    public int getContentViewID() {
        return R.layout.activity_information_preview;
    }

    @Override
    protected void afterContentViewSet() {

        // Registers this screen so that finAllActivitys in lastPager closes it along with the
        // others.
        ActivityManagerUtils.addActivitys(this);
        current_record = Client.getClientRecordUtil();

        // Concatenating with an empty string turns the id into a String.
        mClientId = current_record.realmGet$clientId() + "";

        mToolbar = findViewById(R.id.toolbar);
        mScrollView = findViewById(R.id.customScrollView);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //返回按钮
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow saves without showing the report popup.
                lastPager();
            }
        });


        //数据列表
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView2 = findViewById(R.id.recyclerView2);

        // The finish button saves and, on success, shows the report popup.
        findViewById(R.id.toolbar_finish_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData(true);
            }
        });

        // Both lists stay unbuilt until this request's callback runs.
        getInformationPre();

        // A right swipe acts like a back press; a left swipe does nothing.
        mScrollView.setOnSwipeListener(new CustomNestedScrollView.OnSwipeListener() {
            @Override
            public void onSwipeRight() {
                onBackPressed();
            }

            @Override
            public void onSwipeLeft() {
            }
        });
    }

    /**
     * Saves with isToNextPager false, then a background thread sleeps 1500 ms and closes
     * everything; the delay is fixed and does not wait for the update callback.
     */
    private void lastPager() {
        updateData(false);

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1500);
                    UI.loadMissDialog();
                    Client.resetData();
                    ActivityManagerUtils.finAllActivitys();
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Sends the client id, owner, token, prepFund1 and the four values from mDatas2 as a form map;
     * isToNextPager only decides what happens after a successful save.
     */
    private void updateData(final boolean isToNextPager) {

        Map map = new HashMap();

        map.put("id",mClientId);
        // Owner falls back to 0 and the token to an empty string when Hawk has no stored value.
        map.put("owner",String.valueOf(Hawk.get("owner",0)));
        map.put("prepFund1",current_record.getPrepFund1()+"");
        map.put("token", Hawk.get("token",""));
        // Indexes 0 to 3 match the order of rows in initRecyclerView2.
        map.put("amountText",mDatas2.get(0).getValue());
        map.put("monthAmountText",mDatas2.get(1).getValue());
        map.put("savingsText",mDatas2.get(2).getValue());
        map.put("netAssets",mDatas2.get(3).getValue());

        // The loading dialog is shown before the request, and both callbacks dismiss it.
        UI.loadShowDialog(InformationPreviewActivity.this);
        ServiceGenerager.createService(Service.class, "https://app-api.example/wcit/", this).update(map)
                .enqueue(new CommonCallBack<ApiResponse<ClientData>>() {
                    @Override
                    public void onSuc(final String code, final String errMsg, Response<ApiResponse<ClientData>> response) {
                        UI.loadMissDialog();
                        Log.e("info success", "code:" + code + ",errMsg:" + errMsg);

                        // After a successful save, only the finish path shows the popup; the back
                        // path shows the server message as a toast.
                        if(isToNextPager){
                            showPopupWindow();
                        }else {
                            Toast.makeText(getApplicationContext(),errMsg, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFail(String code, String errMsg, Response<ApiResponse<ClientData>> response) {
                        Log.e("info", "code:" + code + ",errMsg:" + errMsg);
                        UI.loadMissDialog();

                        // A failure always shows the server message, whichever path started the
                        // save.
                        Toast.makeText(getApplicationContext(),errMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Full-screen popup anchored at the bottom over the toolbar; its two options open the same
     * kind of report from different base URLs and then dismiss it.
     */
    private void showPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popupwindow_analysis_report, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(mToolbar, Gravity.BOTTOM, 0, 0);

        //最终一次性报告
        contentView.findViewById(R.id.tv_finally_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analysisReport("https://report-api.example/chrp_web_report/new/v2/");


                popupWindow.dismiss();
            }
        });

        //即时报告
        contentView.findViewById(R.id.tv_immediate_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analysisReport("https://report-api.example/chrp_web_report/new/nosum2/");

                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds base + id / language / seconds timestamp / MD5 of id + timestamp + a fixed suffix.
     * For example, id 42 at time 1234567 gives base + "42/<lang>/1234567/" + the MD5 of
     * "421234567" plus the suffix.
     */
    private void analysisReport(String baseUrl) {
        // Seconds, not milliseconds; the same value goes into both the path and the hash, so the
        // two always agree.
        long timeStamp = System.currentTimeMillis() / 1000;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(baseUrl)
                .append(mClientId)
                .append("/")
                .append(MultiLanguageUtil.getInstance().getLanguageType())
                .append("/")
                .append(timeStamp)
                .append("/")
                .append(MD5Utils.getMD5Hash(mClientId + timeStamp + "REPORT_SIGN_SALT"));
        Uri content_url = Uri.parse(stringBuilder.toString());
        intent.setData(content_url);

        // The link is also copied to the clipboard, and a hint toast is shown before the browser
        // chooser opens.
        ClipboardUtils.copy(this, stringBuilder.toString());
        Util.showToast(this, getString(R.string.copy_hint));

        // createChooser shows the app picker each time instead of going straight to a default
        // browser.
        startActivity(Intent.createChooser(intent, getString(R.string.choose_browser_hint)));
    }

    /**
     * Requests the preview data at path "id/language"; both callbacks build the lists, so the
     * screen still renders after a failure, with empty values.
     */
    private void getInformationPre() {
        UI.loadShowDialog(InformationPreviewActivity.this);
        ServiceGenerager.createService(Service.class, "https://report-api.example/chrp_web_report/chrpapi2/").getInformationPreData(mClientId + "/" + MultiLanguageUtil.getInstance().getLanguageType())
                .enqueue(new CommonCallBack<ApiResponse<InformationPreData>>() {
                    @Override
                    public void onSuc(final String code, final String errMsg, Response<ApiResponse<InformationPreData>> response) {
                        UI.loadMissDialog();
                        // When data is null, initRecyclerView replaces it with an empty object
                        // before either list reads it.
                        informationPreData = response.body().data;
                        initRecyclerView();
                        initRecyclerView2();
                    }

                    @Override
                    public void onFail(String code, String errMsg, Response<ApiResponse<InformationPreData>> response) {
                        UI.loadMissDialog();
                        initRecyclerView();
                        initRecyclerView2();
                    }
                });
    }

    /**
     * Must run before initRecyclerView2, because the null replacement happens only here.
     */
    private void initRecyclerView() {

        if(informationPreData==null){
            informationPreData=new InformationPreData();
        }

        mDatas = new ArrayList<>();
        mDatas.add(new KeyValueData(getResources().getString(R.string.retirementTotalMoney),informationPreData.result1));
        mDatas.add(new KeyValueData(getResources().getString(R.string.prepareMonthAmount),informationPreData.result2));
        mDatas.add(new KeyValueData(getResources().getString(R.string.saving2),informationPreData.savings));
        mDatas.add(new KeyValueData(getResources().getString(R.string.netAsset),informationPreData.netAsset));


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns, so the four rows fill two rows of the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(this, 1);
        // The same divider drawable is used for both vertical and horizontal lines.
        dividerGridItemDecoration.setVerticalDivider(getResources().getDrawable(R.drawable.divider_line));
        dividerGridItemDecoration.setHorizontalDivider(getResources().getDrawable(R.drawable.divider_line));
        recyclerView.addItemDecoration(dividerGridItemDecoration);

        mInformationPreAdapter = new InformationPreAdapter(this, mDatas);
        recyclerView.setAdapter(mInformationPreAdapter);
    }

    /**
     * Same labels as the grid, but the values come from the text fields of informationPreData.
     */
    private void initRecyclerView2() {

        mDatas2 = new ArrayList<>();
        mDatas2.add(new KeyValueData(getResources().getString(R.string.retirementTotalMoney),informationPreData.amountText));
        mDatas2.add(new KeyValueData(getResources().getString(R.string.prepareMonthAmount),informationPreData.monthAmountText));
        mDatas2.add(new KeyValueData(getResources().getString(R.string.saving2),informationPreData.savingsText));
        mDatas2.add(new KeyValueData(getResources().getString(R.string.netAsset),informationPreData.netAssets));


        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        // Vertical list with the standard vertical divider between rows.
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView2.addItemDecoration(dividerItemDecoration);

        mInformationPreAdapter2 = new InformationPreAdapter2(this, mDatas2);
        recyclerView2.setAdapter(mInformationPreAdapter2);
    }
}
