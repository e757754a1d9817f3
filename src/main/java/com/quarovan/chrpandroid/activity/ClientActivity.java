/*
 * Shows the user's client records in a paged swipe list with search, swipe-to-delete and
 * tap-to-open. afterContentViewSet wires the toolbar, add button, search box, swipe menu, item
 * click and scroll paging, then calls initData to load the first page of 20. The offset field
 * drives paging: initData sets it to 1, each load-more asks for offset+1 and increments it on
 * success, and a search sets it to -1 so paging stops. Opening a record copies its fields into the
 * shared ClientRecordUtil from Client and starts VRActivity. Touches outside the search box hide
 * the keyboard.
 */
package com.quarovan.chrpandroid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.adapter.ClientAdapter;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.cloud.ApiResponse;
import com.quarovan.chrpandroid.cloud.ClientRecord;
import com.quarovan.chrpandroid.cloud.CommonCallBack;
import com.quarovan.chrpandroid.cloud.Service;
import com.quarovan.chrpandroid.cloud.ServiceGenerager;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.util.Util;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ClientActivity extends BaseActivity implements View.OnKeyListener{
    private Toolbar toolBar;
    private TextView addTv;
    private EditText client_et;
    private TextView client_tv;
    private SwipeMenuListView client_lv;

    private ClientAdapter adapter;
    /**
     * Backing list shared with the adapter. Every load, search and delete changes it in place,
     * then calls notifyDataSetChanged.
     */
    private List<ClientRecord> clientRecordList;

    /**
     * Page number last loaded: 1 after initData, growing by one per extra page, and -1 after a
     * search so the scroll listener's offset>0 check skips paging. It is 0 only before the first
     * load starts.
     */
    private int offset = 0;
    /** True while a next-batch request is on its way, so a second stop at the end asks for nothing. */
    private boolean loadingMore;

    @Override
    public int getContentViewID() {
        return R.layout.fragment_client_layout;
    }

    @Override
    protected void afterContentViewSet() {
        toolBar = findViewById(R.id.toolbar);
        addTv = findViewById(R.id.toolbar_add_tv);
        client_et = findViewById(R.id.et_client);
        client_tv = findViewById(R.id.tv_client);
        client_lv = findViewById(R.id.lv_client);

        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared record before opening VRActivity, so the new screen starts
                // without the fields a previous tap copied in.
                Client.clearClientRecordInstance();
                Intent intent = new Intent(ClientActivity.this, VRActivity.class);
                startActivity(intent);
                finish();
            }
        });

        client_et.setOnKeyListener(this);

        clientRecordList=new ArrayList<>();

       adapter=new ClientAdapter(clientRecordList,this);

        client_lv.setAdapter(adapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteitem = new SwipeMenuItem(
                        getApplicationContext());
                deleteitem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 30 dp converted to pixels for the current screen density; for example, at a
                // density of 2.0 the button is 60 px wide.
                deleteitem.setWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
                deleteitem.setIcon(android.R.drawable.ic_menu_delete);
                menu.addMenuItem(deleteitem);
            }
        };
        client_lv.setMenuCreator(creator);
        client_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the single delete item the creator adds.
                if (index == 0) {
                    Service service = ServiceGenerager.createService(Service.class, "https://server.example/wcit/",getApplicationContext());
                    Map<String, String> params = new HashMap<>();
                    // Token read from Hawk storage, with an empty string when none is stored.
                    params.put("token", Hawk.get("token",""));
                    // The record is taken when the menu is used, and that record is removed only
                    // after the server confirms, wherever a reload has moved it.
                    final ClientRecord deleted = clientRecordList.get(position);
                    params.put("id", deleted.getId()+"");
                    Call<ApiResponse<Object>> call = service.delete(params);

                    call.enqueue(new CommonCallBack<ApiResponse<Object>>() {
                        @Override
                        public void onSuc(String code, String msg, Response<ApiResponse<Object>> response) {
                            Toast.makeText(ClientActivity.this,getResources().getString(R.string.delete_success),Toast.LENGTH_SHORT).show();
                            // Removing by object rather than by position means the right entry
                            // goes even if the list was reloaded or extended while the request
                            // ran.
                            clientRecordList.remove(deleted);
                            adapter.notifyDataSetChanged();
                            // An emptied list shows the no-data text. Otherwise the list is
                            // reloaded from page one, which resets offset to 1 and drops any pages
                            // loaded by scrolling.
                            if (clientRecordList.size()==0){
                                client_tv.setVisibility(View.VISIBLE);
                            }else {

                                initData();
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String msg, Response<ApiResponse<Object>> response) {
                            Util.showToast(ClientActivity.this,getString(R.string.request_fail));
                        }
                    });
                }
                return false;
            }

        });


        client_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // The position indexes clientRecordList directly, so the list and the adapter rows
                // must stay in the same order.
                ClientRecord clientRecord = clientRecordList.get(position);
                int clientId = clientRecord.getId();
                String ownerUserId = clientRecord.getOwner();
                ClientRecordUtil clientRecordUtil = Client.getClientRecordUtil();
                clientRecordUtil.setName(clientRecord.getName());
                // isMale is coded 1 for male and 2 for female; any other value leaves the shared
                // record's previous setting unchanged.
                if (clientRecord.getIsMale() == 1) {
                    clientRecordUtil.setMale(true);
                } else if (clientRecord.getIsMale() == 2) {
                    clientRecordUtil.setMale(false);
                }
                // Every field of the tapped record is copied onto the shared ClientRecordUtil, so
                // VRActivity can read it after this screen finishes.
                clientRecordUtil.setBirthYear(clientRecord.getBirthYear());
                clientRecordUtil.setRetAge(clientRecord.getRetAge());
                clientRecordUtil.setLifeExp(clientRecord.getLifeExp());

                clientRecordUtil.setPrepFund1(clientRecord.getPrepFund1());
                clientRecordUtil.setPrepFund2(clientRecord.getPrepFund2());
                clientRecordUtil.setPrepFund3(clientRecord.getPrepFund3());
                clientRecordUtil.setPrepFund4(clientRecord.getPrepFund4());
                clientRecordUtil.setPrepFund5(clientRecord.getPrepFund5());
                clientRecordUtil.setSocial1(clientRecord.getSocial1());
                clientRecordUtil.setSocial2(clientRecord.getSocial2());
                clientRecordUtil.setSocial3(clientRecord.getSocial3());
                clientRecordUtil.setAsset1(clientRecord.getAsset1());
                clientRecordUtil.setAsset2(clientRecord.getAsset2());
                clientRecordUtil.setAsset3(clientRecord.getAsset3());
                clientRecordUtil.setAsset4(clientRecord.getAsset4());
                clientRecordUtil.setAsset5(clientRecord.getAsset5());
                clientRecordUtil.setAsset6(clientRecord.getAsset6());
                clientRecordUtil.setAsset7(clientRecord.getAsset7());

                clientRecordUtil.setFamilyCF1(clientRecord.getFamilyCF1());
                clientRecordUtil.setFamilyCF2(clientRecord.getFamilyCF2());
                clientRecordUtil.setFamilyCF3(clientRecord.getFamilyCF3());
                clientRecordUtil.setFamilyCF4(clientRecord.getFamilyCF4());
                clientRecordUtil.setFamilyCF5(clientRecord.getFamilyCF5());
                clientRecordUtil.setFamilyCF6(clientRecord.getFamilyCF6());
                clientRecordUtil.setFamilyCF7(clientRecord.getFamilyCF7());
                clientRecordUtil.setFamilyCF8(clientRecord.getFamilyCF8());
                clientRecordUtil.setFamilyAsset1(clientRecord.getFamilyAsset1());
                clientRecordUtil.setFamilyAsset2(clientRecord.getFamilyAsset2());
                clientRecordUtil.setFamilyAsset3(clientRecord.getFamilyAsset3());
                clientRecordUtil.setFamilyAsset4(clientRecord.getFamilyAsset4());
                clientRecordUtil.setFamilyAsset5(clientRecord.getFamilyAsset5());
                clientRecordUtil.setFamilyAsset6(clientRecord.getFamilyAsset6());
                clientRecordUtil.setFamilyAsset7(clientRecord.getFamilyAsset7());
                clientRecordUtil.setResult1(clientRecord.getResult1());
                clientRecordUtil.setResult2(clientRecord.getResult2());
                clientRecordUtil.setInflation(clientRecord.getInflation());
                clientRecordUtil.setInvestment(clientRecord.getInvestment());
                // The client id is set through the realm accessor and is also sent in the intent
                // below.
                clientRecordUtil.realmSet$clientId(clientId);


                Intent intent = new Intent(ClientActivity.this, VRActivity.class);
                // INTENT_TAG_QUERY, together with the client id and owner, tells VRActivity which
                // existing record it is showing.
                intent.putExtra("tag", Constant.INTENT_TAG_QUERY);
                intent.putExtra("clientId", clientId);
                intent.putExtra("owner", ownerUserId);

                startActivity(intent);
                finish();

                Log.d("result", "onItemClick: >>>>>>>>"+id);
            }
        });



        client_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Paging runs only when the list stops scrolling, a page-based list is showing
                // (offset above 0, so not after a search or before loading), and no earlier
                // load-more is still pending.
                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&offset>0&&!loadingMore){

                    // Acts only when the last row is on screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {

                        Map<String, String> params = new HashMap<>();
                        params.put("token", Hawk.get("token",""));
                        params.put("limit", "20");
                        // Asks for the page after the last one loaded; for example, with offset 1
                        // this requests page 2, and offset becomes 2 once it succeeds.
                        params.put("offset", (offset+1)+"");
                        params.put("owner", Hawk.get("owner")+"");

                        Service service = ServiceGenerager.createService(Service.class, "https://server.example/wcit/",getApplicationContext());
                        Call<ApiResponse<List<ClientRecord>>> call = service.getAllClientRecords(params);
                        // Set before enqueue and cleared in onComplete below.
                        loadingMore = true;
                        call.enqueue(new CommonCallBack<ApiResponse<List<ClientRecord>>>() {
                            @Override
                            public void onSuc(String code, String msg, Response<ApiResponse<List<ClientRecord>>> response) {
                                // Appends after the existing rows. Offset moves on only in onSuc,
                                // so a failed page is requested again at the next stop at the end.
                                List<ClientRecord> data = response.body().data;
                                clientRecordList.addAll(data);
                                adapter.notifyDataSetChanged();
                                offset=offset+1;
                            }

                            @Override
                            public void onFail(String errorCode, String msg, Response<ApiResponse<List<ClientRecord>>> response) {
                                Util.showToast(ClientActivity.this,getString(R.string.request_fail));
                            }

                            @Override
                            public void onComplete() {
                                loadingMore = false;
                            }
                        });
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        initData();

    }



    private void initData() {
        // Resets paging to the first page; load-more continues from here.
        offset=1;
        client_tv.setVisibility(View.GONE);
        showLoadingDialog();

        Service service = ServiceGenerager.createService(Service.class, "https://server.example/wcit/",this);

        Map<String, String> params = new HashMap<>();
        params.put("token", Hawk.get("token",""));
        params.put("limit", "20");
        params.put("offset", offset+"");

        params.put("owner", Hawk.get("owner")+"");

        Call<ApiResponse<List<ClientRecord>>> call = service.getAllClientRecords(params);
        call.enqueue(new CommonCallBack<ApiResponse<List<ClientRecord>>>() {
            @Override
            public void onSuc(String code, String msg, Response<ApiResponse<List<ClientRecord>>> response) {
                hideLoadingDialog();
                // Cleared on reply rather than before the request, so the old rows stay visible
                // while loading.
                clientRecordList.clear();
                Log.d("result", "onSuc: {{{{{{{");
                ApiResponse<List<ClientRecord>> response1 = response.body();
                // A missing body, null data or an empty list all count as no records and show the
                // empty text.
                if (response1 != null && response1.data != null && response1.data.size() != 0) {
                    clientRecordList.addAll(response1.data);
                } else {
                    client_tv.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorCode, String msg, Response<ApiResponse<List<ClientRecord>>> response) {
                hideLoadingDialog();
                Util.showToast(ClientActivity.this,getString(R.string.request_fail));
                Log.d("result", "onFail: ["+"["+"["+"["+"["+"["+"["+msg);
            }
        });
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-down half of Enter acts, so one press runs one search, not two.
        if (keyCode == KeyEvent.KEYCODE_ENTER&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
            String trim = client_et.getText().toString().trim();
            // Blank or whitespace-only text reloads the full first page instead of searching.
            if (!TextUtils.isEmpty(trim)){
                searchClientRecords(trim);
            }else {
                initData();
            }
            hideKeyboard(client_et.getWindowToken());
            client_et.clearFocus();
        }
        // Returning false leaves the key event to the EditText's normal handling.
        return false;
    }

    private void searchClientRecords(String trim) {
        // -1 keeps the scroll listener from appending unfiltered pages to search results until
        // initData sets it back to 1.
        offset=-1;
        // Unlike initData, the list is cleared before the request, so earlier rows do not show
        // while a search runs.
        clientRecordList.clear();
        adapter.notifyDataSetChanged();
        client_tv.setVisibility(View.GONE);
        showLoadingDialog();

        Service service = ServiceGenerager.createService(Service.class, "https://server.example/wcit/",this);

        Map<String, String> params = new HashMap<>();
        params.put("token", Hawk.get("token",""));
        params.put("owner", Hawk.get("owner")+"");
        params.put("name", trim);


        Call<ApiResponse<List<ClientRecord>>> call = service.searchClientRecords(params);
        call.enqueue(new CommonCallBack<ApiResponse<List<ClientRecord>>>() {
            @Override
            public void onSuc(String code, String msg, Response<ApiResponse<List<ClientRecord>>> response) {
                hideLoadingDialog();
                clientRecordList.clear();
                Log.d("result", "onSuc: {{{{{{{");
                ApiResponse<List<ClientRecord>> response1 = response.body();
                if (response1 != null && response1.data != null && response1.data.size() != 0) {
                    clientRecordList.addAll(response1.data);
                } else {
                    client_tv.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorCode, String msg, Response<ApiResponse<List<ClientRecord>>> response) {
                hideLoadingDialog();
                Util.showToast(ClientActivity.this,getString(R.string.request_fail));
                Log.d("result", "onFail: ["+"["+"["+"["+"["+"["+"["+msg);
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so the keyboard hides when a new touch starts, before the
        // view underneath handles it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
                client_et.clearFocus();
            }
        }
        // The event is always passed on, so the touched view still reacts.
        return super.dispatchTouchEvent(ev);

    }
    /**
     * 判断是否需要隐藏输入法
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can need hiding; any other focused view, or no focus, returns
        // false.
        if (v != null && v instanceof EditText) {
            // The box's window position, compared with the touch's x and y. For a box at (20, 100)
            // sized 200 by 50, the keyboard stays only for touches strictly inside x 20 to 220 and
            // y 100 to 150; the edges count as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
    /**
     * 隐藏输入法
     */
    private void hideKeyboard(IBinder token) {
        // A view not attached to a window yields a null token, and then nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // client_et is null if afterContentViewSet never ran; the check keeps teardown from
        // throwing in that case.
        if (client_et!=null){
            hideKeyboard(client_et.getWindowToken());
            client_et.clearFocus();
        }
    }
}
