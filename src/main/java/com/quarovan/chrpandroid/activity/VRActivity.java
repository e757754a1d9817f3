/*
 * Hosts a six-page form for a client's financial record in a swipeable pager and saves the record
 * when the page changes, on back, and when a drag ends on the last page. Each save reads the
 * shared record from Client.getClientRecordUtil(), stamps fixed interest and rate constants, and
 * computes two results. If the tag equals Constant.INTENT_TAG_QUERY, it sends an update for a
 * record the server already knows. Otherwise it writes a local Realm copy and posts an add
 * request. A successful add switches the activity into update mode with the returned id and owner,
 * so later saves become updates, and saves made while the add is pending are folded into one
 * follow-up update. With isShow true, a successful request opens the question screen.
 */
package com.quarovan.chrpandroid.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.adapter.FragmentViewPager;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.bean.ClientData;
import com.quarovan.chrpandroid.cloud.ApiResponse;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.cloud.CommonCallBack;
import com.quarovan.chrpandroid.cloud.Service;
import com.quarovan.chrpandroid.cloud.ServiceGenerager;
import com.quarovan.chrpandroid.fragment.Fragment_VR_ChRPVR;
import com.quarovan.chrpandroid.fragment.Fragment_VR_already;
import com.quarovan.chrpandroid.fragment.Fragment_VR_basicdata;
import com.quarovan.chrpandroid.fragment.Fragment_VR_debt;
import com.quarovan.chrpandroid.fragment.Fragment_VR_incomeexpense;
import com.quarovan.chrpandroid.fragment.Fragment_VR_prepare;
import com.quarovan.chrpandroid.util.ActivityManagerUtils;
import com.quarovan.chrpandroid.util.CustomViewPager;
import com.quarovan.chrpandroid.util.IntentUtil;
import com.quarovan.chrpandroid.util.Util;
import com.orhanobut.hawk.Hawk;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class VRActivity extends BaseActivity {


    /**
     * Pages in pager order; the last index is the one where a drag that ends without moving
     * triggers a save with isShow true.
     */
    public List<Fragment> fragmentList;
    /**
     * Record taken from Client at the start of each save and handed out by getClientRecordUtil; it
     * stays null until the first save.
     */
    private ClientRecordUtil current_record;
    /**
     * Static, so other classes can reach the pager through this class; onDestroy clears it only
     * while it still holds this activity's view.
     */
    public static CustomViewPager viewPager;
    /**
     * Local Realm object for a new record, created once by sortForId and reused by every later
     * save of this activity.
     */
    private ClientRecordUtil clientRecordUtil;
    /**
     * Last selected page; it starts at 0, matching the first page, so onPageSelected saves only on
     * a real change.
     */
    private int mCurrentItemPosition;
    /**
     * Previous scroll state, kept to spot a drag that goes straight to idle.
     */
    private int lastScrollState;
    /**
     * Starts from the "tag" extra (0 when absent) and becomes Constant.INTENT_TAG_QUERY after a
     * successful add, which sends later saves down the update branch.
     */
    private int mTag;
    /**
     * Server id of the record: the "clientId" extra, or the id returned by a successful add.
     */
    private int mClientId;
    private String mOwner;
    /**
     * True while a new record's add request is on its way. A save in that time is sent once the
     * server has given the record its id, as an update (isShow true if any of them asked for it).
     */
    private boolean adding, saveAfterAdd, showAfterAdd;

    @Override
    public int getContentViewID() {
        return R.layout.activity_vr;
    }

    @Override
    protected void beforeContentViewSet() {
        // Read before the layout is set so every later save sees them; missing extras give 0, 0
        // and null.
        mTag = getIntent().getIntExtra("tag", 0);
        mClientId = getIntent().getIntExtra("clientId", 0);
        mOwner = getIntent().getStringExtra("owner");
    }

    @Override
    protected void afterContentViewSet() {

        ActivityManagerUtils.addActivitys(this);

        // The order here is the page order; the sixth entry is the last page that
        // onPageScrollStateChanged checks.
        fragmentList = new ArrayList<>();
        fragmentList.add(new Fragment_VR_ChRPVR());
        fragmentList.add(new Fragment_VR_basicdata());
        fragmentList.add(new Fragment_VR_prepare());
        fragmentList.add(new Fragment_VR_already());
        fragmentList.add(new Fragment_VR_incomeexpense());
        fragmentList.add(new Fragment_VR_debt());

        FragmentViewPager pagerAdapter = new FragmentViewPager(getSupportFragmentManager(), fragmentList);
        viewPager = findViewById(R.id.vp_vr);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int currentItemPosition) {
                if (currentItemPosition == 0) {
                    // Leaving for the first page drops any open keyboard.
                    hideKeyboard();
                }
                // Selecting the page already current does nothing; moving from page 2 to 3 saves
                // once with isShow false, so no screen is opened.
                if (mCurrentItemPosition != currentItemPosition) {
                    mCurrentItemPosition = currentItemPosition;
                    saveData(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // A drag that goes straight from dragging to idle, such as pulling past the last
                // page, counts as finishing the form; a swipe that does change page passes through
                // settling first, so lastScrollState is not dragging and nothing is saved here.
                if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mCurrentItemPosition == fragmentList.size() - 1) {
                        saveData(true);
                    }
                }
                lastScrollState = state;
            }
        });
        // With six pages, a limit of 5 keeps every fragment alive whichever page is shown, so
        // input on all pages stays in memory.
        viewPager.setOffscreenPageLimit(5);//缓存页面数量
        viewPager.setAdapter(pagerAdapter);

    }

    private void hideKeyboard() {
        // The static pager may already have been cleared by onDestroy.
        if (viewPager != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewPager.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Lets go of the pager unless a newer form has already put its own there.
        if (viewPager == findViewById(R.id.vp_vr)) {
            viewPager = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The save still runs while the activity is finishing; isShow false means no navigation
        // follows.
        saveData(false);
    }

    public int getClientId() {
        return mClientId;
    }

    public String getOwner() {
        return mOwner;
    }

    public int getTag() {
        return mTag;
    }

    /**
     * Returns the record read by the last save, or null if none has run yet.
     */
    public ClientRecordUtil getClientRecordUtil() {
        return current_record;
    }

    /**
     * isShow asks for a toast when the name is empty and for navigation to the question screen
     * after a successful request.
     */
    public void saveData(boolean isShow) {

        current_record = Client.getClientRecordUtil();
        // An empty name stops the save entirely: nothing is written locally and no request is
        // sent.
        if (TextUtils.isEmpty(current_record.getName())) {
            if (isShow)
                Util.showToast(this, getString(R.string.not_input_complete_info));
            return;
        }

        // Applied to the shared record on every save, before the results are computed.
        current_record.setInterest(Constant.INTEREST);
        current_record.setRfr(Constant.RFR);

        // The casts drop the fraction toward zero: 1234.9 becomes 1234 and -5.7 becomes -5; both
        // values are sent and stored as ints.
        int total = (int) current_record.calculateTotalDiff();
        int preTax = (int) current_record.calculateMonthlyDiff();
        double familyCF1 = current_record.getFamilyCF1();
        double familyCF2 = current_record.getFamilyCF2();
        double familyCF3 = current_record.getFamilyCF3();
        double familyCF4 = current_record.getFamilyCF4();
        double familyCF5 = current_record.getFamilyCF5();
        double familyCF6 = current_record.getFamilyCF6();
        double familyCF7 = current_record.getFamilyCF7();
        double familyCF8 = current_record.getFamilyCF8();
        double familyAsset1 = current_record.getFamilyAsset1();
        double familyAsset2 = current_record.getFamilyAsset2();
        double familyAsset3 = current_record.getFamilyAsset3();
        double familyAsset4 = current_record.getFamilyAsset4();
        double familyAsset5 = current_record.getFamilyAsset5();
        double familyAsset6 = current_record.getFamilyAsset6();
        double familyAsset7 = current_record.getFamilyAsset7();
        double investment = current_record.getInvestment();
        double inflation = current_record.getInflation();

        // 已有服务端记录：更新
        if (mTag == Constant.INTENT_TAG_QUERY) {
            // The update carries the id and owner from the intent or from the add reply; gender is
            // sent as "1" for male and "2" otherwise, years and ages are cut to whole numbers, and
            // other doubles go as Java's text form, e.g. 1500.0.
            Map<String, Object> params = new HashMap<>();
            params.put("token",  Hawk.get("token",""));
            params.put("id", mClientId + "");
            params.put("owner", mOwner);
            params.put("name", current_record.getName());
            if (current_record.isMale()) {
                params.put("isMale", "1");
            } else {
                params.put("isMale", "2");
            }

            params.put("birthYear", (int) current_record.getBirthYear() + "");
            params.put("retAge", (int) current_record.getRetAge() + "");
            params.put("lifeExp", (int) current_record.getLifeExp() + "");
            params.put("prepFund1", current_record.getPrepFund1() + "");
            params.put("prepFund2", current_record.getPrepFund2() + "");
            params.put("prepFund3", current_record.getPrepFund3() + "");
            params.put("prepFund4", current_record.getPrepFund4() + "");
            params.put("prepFund5", current_record.getPrepFund5() + "");
            params.put("social1", current_record.getSocial1() + "");
            params.put("social2", current_record.getSocial2() + "");
            params.put("social3", current_record.getSocial3() + "");
            params.put("asset1", current_record.getAsset1() + "");
            params.put("asset2", current_record.getAsset2() + "");
            params.put("asset3", current_record.getAsset3() + "");
            params.put("asset4", current_record.getAsset4() + "");
            params.put("asset5", current_record.getAsset5() + "");
            params.put("asset6", current_record.getAsset6() + "");
            params.put("asset7", current_record.getAsset7() + "");

            params.put("familyCF1", familyCF1 + "");
            params.put("familyCF2", familyCF2 + "");
            params.put("familyCF3", familyCF3 + "");
            params.put("familyCF4", familyCF4 + "");
            params.put("familyCF5", familyCF5 + "");
            params.put("familyCF6", familyCF6 + "");
            params.put("familyCF7", familyCF7 + "");
            params.put("familyCF8", familyCF8 + "");
            params.put("familyAsset1", familyAsset1 + "");
            params.put("familyAsset2", familyAsset2 + "");
            params.put("familyAsset3", familyAsset3 + "");
            params.put("familyAsset4", familyAsset4 + "");
            params.put("familyAsset5", familyAsset5 + "");
            params.put("familyAsset6", familyAsset6 + "");
            params.put("familyAsset7", familyAsset7 + "");
            params.put("result1", total + "");
            params.put("result2", preTax + "");
            // Unlike the other entries, these two are put as Double, not as String.
            params.put("investment", investment);
            params.put("inflation", inflation);

            // A service is created afresh on every save.
            Service service = ServiceGenerager.createService(Service.class, "https://app.planner.example/wcit/",this);
            Call<ApiResponse<ClientData>> call = service.update(params);
            call.enqueue(new CommonCallBack<ApiResponse<ClientData>>() {
                @Override
                public void onSuc(String msg, String code, Response<ApiResponse<ClientData>> response) {

                    // Navigation happens only after success. A failed update says so.
                    if (isShow)
                        IntentUtil.startActivity(QuestionActivity.class, mTag, mClientId);
                }

                @Override
                public void onFail(String msg, String code, Response<ApiResponse<ClientData>> response) {
                    // Failure leaves the mode unchanged, so the next save resends the whole record
                    // as an update.
                    Util.showToast(VRActivity.this, getString(R.string.request_fail));
                }
            });

            // 新记录：添加请求未返回时，返回后再以更新发送
        } else if (adding) {
            saveAfterAdd = true;
            // For example, saves with false and then true during one pending add leave both flags
            // true, so one update with isShow true follows the add.
            showAfterAdd = showAfterAdd || isShow;

            // 新记录：保存到本地并上传
        } else {
            // Ids of every local record, used to pick the next free id.
            RealmResults<ClientRecordUtil> results = MyApplication.realm.where(ClientRecordUtil.class).findAll();
            List<Integer> clientIds = new ArrayList<>();
            for (ClientRecordUtil clientRecordUtil : results) {
                clientIds.add(clientRecordUtil.getId());
            }
            // Besides sorting in place, this creates the Realm object in clientRecordUtil with the
            // same id computed below. It must run before the setters that follow. A save after a
            // failed add writes the local record already made.
            if (clientRecordUtil == null) {
                sortForId(clientIds);

                // Uses the same rule as sortForId: 1 for an empty list, else the largest id plus
                // one; ids [3, 1, 7] sort to [1, 3, 7] and give 8.
                if (clientIds.size() <= 0) {
                    current_record.setId(1);
                } else {
                    current_record.setId(clientIds.get(clientIds.size() - 1) + 1);
                }
            }


            // Realm does not allow a transaction inside another, so one already open is reused and
            // committed below.
            if (!MyApplication.realm.isInTransaction()) {
                MyApplication.realm.beginTransaction();
            }
            clientRecordUtil.setName(current_record.getName());
            // Every form field is copied into the stored object, and its state is set to true.
            clientRecordUtil.setState(true);
            clientRecordUtil.setMale(current_record.isMale());
            clientRecordUtil.setBirthYear(current_record.getBirthYear());
            clientRecordUtil.setRetAge(current_record.getRetAge());
            clientRecordUtil.setLifeExp(current_record.getLifeExp());
            clientRecordUtil.setPrepFund1(current_record.getPrepFund1());
            clientRecordUtil.setPrepFund2(current_record.getPrepFund2());
            clientRecordUtil.setPrepFund3(current_record.getPrepFund3());
            clientRecordUtil.setPrepFund4(current_record.getPrepFund4());
            clientRecordUtil.setPrepFund5(current_record.getPrepFund5());
            clientRecordUtil.setSocial1(current_record.getSocial1());
            clientRecordUtil.setSocial2(current_record.getSocial2());
            clientRecordUtil.setSocial3(current_record.getSocial3());
            clientRecordUtil.setAsset1(current_record.getAsset1());
            clientRecordUtil.setAsset2(current_record.getAsset2());
            clientRecordUtil.setAsset3(current_record.getAsset3());
            clientRecordUtil.setAsset4(current_record.getAsset4());
            clientRecordUtil.setAsset5(current_record.getAsset5());
            clientRecordUtil.setAsset6(current_record.getAsset6());
            clientRecordUtil.setAsset7(current_record.getAsset7());

            clientRecordUtil.setFamilyCF1(familyCF1);
            clientRecordUtil.setFamilyCF2(familyCF2);
            clientRecordUtil.setFamilyCF3(familyCF3);
            clientRecordUtil.setFamilyCF4(familyCF4);
            clientRecordUtil.setFamilyCF5(familyCF5);
            clientRecordUtil.setFamilyCF6(familyCF6);
            clientRecordUtil.setFamilyCF7(familyCF7);
            clientRecordUtil.setFamilyCF8(familyCF8);
            clientRecordUtil.setFamilyAsset1(familyAsset1);
            clientRecordUtil.setFamilyAsset2(familyAsset2);
            clientRecordUtil.setFamilyAsset3(familyAsset3);
            clientRecordUtil.setFamilyAsset4(familyAsset4);
            clientRecordUtil.setFamilyAsset5(familyAsset5);
            clientRecordUtil.setFamilyAsset6(familyAsset6);
            clientRecordUtil.setFamilyAsset7(familyAsset7);

            clientRecordUtil.setResult1(total);
            clientRecordUtil.setResult2(preTax);
            clientRecordUtil.setInvestment(investment);
            clientRecordUtil.setInflation(inflation);
            // Committed before the request so the local copy exists whatever the server answers.
            MyApplication.realm.commitTransaction();

            Service service = ServiceGenerager.createService(Service.class, "https://app.planner.example/wcit/",this);
            Map<String, Object> params = new HashMap<>();
            params.put("token", Hawk.get("token", ""));
            params.put("name", current_record.getName());
            // The owner comes from Hawk, not from the intent; the cast picks the Object overload
            // of String.valueOf, so a missing value becomes the text "null".
            params.put("owner",  "" + String.valueOf((Object) Hawk.get("owner")));
            if (current_record.isMale()) {
                params.put("isMale", "1");
            } else {
                params.put("isMale", "2");
            }

            params.put("birthYear", (int) current_record.getBirthYear() + "");
            params.put("retAge", (int) current_record.getRetAge() + "");
            params.put("lifeExp", (int) current_record.getLifeExp() + "");
            params.put("prepFund1", current_record.getPrepFund1() + "");
            params.put("prepFund2", current_record.getPrepFund2() + "");
            params.put("prepFund3", current_record.getPrepFund3() + "");
            params.put("prepFund4", current_record.getPrepFund4() + "");
            params.put("prepFund5", current_record.getPrepFund5() + "");
            params.put("social1", current_record.getSocial1() + "");
            params.put("social2", current_record.getSocial2() + "");
            params.put("social3", current_record.getSocial3() + "");
            params.put("asset1", current_record.getAsset1() + "");
            params.put("asset2", current_record.getAsset2() + "");
            params.put("asset3", current_record.getAsset3() + "");
            params.put("asset4", current_record.getAsset4() + "");
            params.put("asset5", current_record.getAsset5() + "");
            params.put("asset6", current_record.getAsset6() + "");
            params.put("asset7", current_record.getAsset7() + "");

            params.put("familyCF1", familyCF1 + "");
            params.put("familyCF2", familyCF2 + "");
            params.put("familyCF3", familyCF3 + "");
            params.put("familyCF4", familyCF4 + "");
            params.put("familyCF5", familyCF5 + "");
            params.put("familyCF6", familyCF6 + "");
            params.put("familyCF7", familyCF7 + "");
            params.put("familyCF8", familyCF8 + "");
            params.put("familyAsset1", familyAsset1 + "");
            params.put("familyAsset2", familyAsset2 + "");
            params.put("familyAsset3", familyAsset3 + "");
            params.put("familyAsset4", familyAsset4 + "");
            params.put("familyAsset5", familyAsset5 + "");
            params.put("familyAsset6", familyAsset6 + "");
            params.put("familyAsset7", familyAsset7 + "");
            params.put("result1", total + "");
            params.put("result2", preTax + "");
            params.put("investment", investment);
            params.put("inflation", inflation);
            Call<ApiResponse<ClientData>> call = service.addClientRecords(params);
            // Set before enqueue so any save made before the reply takes the adding branch instead
            // of adding again.
            adding = true;
            call.enqueue(new CommonCallBack<ApiResponse<ClientData>>() {
                @Override
                public void onSuc(String msg, String code, Response<ApiResponse<ClientData>> response) {
                    Log.d("result", "onSuc: 777777777" + response.body().msg);
                    ClientData clientData = response.body().data;

                    int clientId = clientData.getId();
                    // The returned id is set on the shared record, not on the Realm object; the
                    // activity's id and owner switch to the reply's values.
                    current_record.realmSet$clientId(clientId);
                    mTag = Constant.INTENT_TAG_QUERY;
                    mClientId = clientId;
                    mOwner = clientData.getOwner();
                    adding = false;

                    // A queued save resends the latest form content, now as an update because mTag
                    // has changed; with isShow true here or queued, navigation happens once, after
                    // that update succeeds.
                    if (saveAfterAdd) {
                        boolean show = isShow || showAfterAdd;
                        saveAfterAdd = showAfterAdd = false;
                        saveData(show);
                    } else if (isShow)
                        IntentUtil.startActivity(QuestionActivity.class, mTag, mClientId);
                }

                @Override
                public void onFail(String msg, String code, Response<ApiResponse<ClientData>> response) {
                    // Nothing is on the server yet, so the next save adds the record again.
                    adding = saveAfterAdd = showAfterAdd = false;
                    Util.showToast(VRActivity.this, getString(R.string.request_fail));
                }
            });
        }

        // Stored on the shared record in every branch that passed the name check, including the
        // queued-add branch.
        current_record.setResult1(total);
        current_record.setResult2(preTax);
    }

    /**
     * 升序排序，并以最大 id + 1 创建新的本地记录对象
     *
     * @param temps 已有记录的 id
     */
    private void sortForId(List<Integer> temps) {
        // Bubble sort, ascending and in place: each pass moves the largest remaining id to the
        // end, so the inner range shrinks by one.
        for (int i = 0; i < temps.size() - 1; i++) {
            for (int j = 1; j < temps.size() - i; j++) {
                if (temps.get(j - 1).compareTo(temps.get(j)) > 0) {
                    Integer k = temps.get(j - 1);
                    temps.set(j - 1, temps.get(j));
                    temps.set(j, k);
                }
            }
        }

        // An empty list gets id 1, otherwise the last (largest) id plus one; the object is
        // committed here with only its key, and saveData fills its fields afterwards.
        if (temps.size() <= 0) {
            if (!MyApplication.realm.isInTransaction()) {
                MyApplication.realm.beginTransaction();
            }
            clientRecordUtil = MyApplication.realm.createObject(ClientRecordUtil.class, 1);
            MyApplication.realm.commitTransaction();
        } else {
            if (!MyApplication.realm.isInTransaction()) {
                MyApplication.realm.beginTransaction();
            }
            clientRecordUtil = MyApplication.realm.createObject(ClientRecordUtil.class, temps.get(temps.size() - 1) + 1);
            MyApplication.realm.commitTransaction();
        }
    }
}
