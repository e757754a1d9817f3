/*
 * Full-screen membership card page. It shows a picture whose address is stored in Hawk, or the
 * bundled business card when none is stored. A long press on the card toggles a save button;
 * saving asks for storage permission, loads the picture as a bitmap with Glide and writes it to
 * the gallery. When opened with param1 set to 1, a label counts down from totalTime to 0 and then
 * opens MainActivity; tapping that label or swiping right to left on the card opens it at once. Rx
 * subscriptions are kept in one CompositeDisposable, which is cleared on destroy.
 */
package com.quarovan.chrpandroid.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.XXPermissions;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.util.FileUtils;
import com.quarovan.chrpandroid.util.PermissionHelper;
import com.quarovan.chrpandroid.util.Util;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 开屏页
 * 启动页
 */
public class MemberShipCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Countdown label, which also acts as a skip button through onClick.
     */
    TextView mTvTime;
    float x1 = 0;
    float x2 = 0;
    TextView tvSave;
    /**
     * Read once from Hawk with an empty default. Empty means the bundled drawable is shown, and
     * also what gets saved.
     */
    private String picture_address;
    /**
     * Created lazily by addSubscription and set back to null by clearSubscription.
     */
    private CompositeDisposable mCompositeDisposable;
    ImageView ivMember;
    /**
     * Countdown length in seconds. With 10, the label shows eleven values, from 10 down to 0.
     */
    int totalTime=10;
    /**
     * 跳转到此页面时携带的参数
     * 1：显示倒计时，倒计时结束后跳转到主界面
     * 默认为0
     */
    int intentTag;

    @Override
    protected void beforeContentViewSet() {
        super.beforeContentViewSet();
        // Set in the pre-layout hook of the base class, so the window is already full screen when
        // the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void afterContentViewSet() {
        mTvTime = findViewById(R.id.tvTime);
        tvSave = findViewById(R.id.tvSave);
        ivMember = findViewById(R.id.ivMember);
        tvSave.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        // Any value other than 1, including the default 0 when the extra is missing, disables the
        // countdown in initTimer.
        intentTag = getIntent().getIntExtra("param1", 0);
        WindowManager wm1 = this.getWindowManager();
        // The card is sized to the whole display by copying the display width and height into its
        // layout params.
        int width = wm1.getDefaultDisplay().getWidth();
        int height = wm1.getDefaultDisplay().getHeight();

        ViewGroup.LayoutParams layoutParams = ivMember.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        ivMember.setLayoutParams(layoutParams);

        picture_address = Hawk.get("pictureAddress", "");
        if (!TextUtils.isEmpty(picture_address)) {
            Picasso.with(this).load(picture_address).into(ivMember);
        } else {
            Glide.with(this).load(R.drawable.business_card).into(ivMember);
        }

        ivMember.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Each long press flips the save button between visible and gone. Returning false
                // reports the long press as not consumed.
                if(tvSave.getVisibility()==View.VISIBLE){
                    tvSave.setVisibility(View.GONE);
                }else{
                    tvSave.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        ivMember.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false at the end lets the view's own touch handling run as well, which
                // is where long-press detection happens.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//当手指按下的时候
                    x1 = event.getX();
                    Timber.e("当手指按下的时候:" + x1);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {//当手指离开的时候
                    x2 = event.getX();
                    Timber.e("当手指离开的时候:" + x2);
                    // Only a right-to-left swipe of more than 50 px counts. For example, down at
                    // 400 and up at 300 gives 100, which opens MainActivity; left-to-right swipes
                    // are ignored.
                    if (x1 - x2 > 50) {
                        // Right to left
                        nextPager();
                    }
                }
                return false;
            }
        });
        initTimer();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvSave) {
            checkPermissions();
        } else if (i == R.id.tvTime) {//倒计时
            nextPager();
        }
    }

    private void initTimer() {
        //如果不是从333跳转过来，直接加载图片，不显示倒计时，也不跳转下一页
        if (intentTag != 1) {
            if (mTvTime != null) {
                mTvTime.setVisibility(View.GONE);
            }
            return;
        }
        // Any earlier countdown is cleared first, so at most one timer drives the label.
        clearSubscription();
        // interval emits 0, 1, 2 and so on, with the first tick immediately. take(totalTime + 1)
        // keeps 11 ticks when totalTime is 10, and map turns tick n into totalTime - n, so tick 3
        // shows 7 and tick 10 shows 0.
        addSubscription(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(totalTime + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return totalTime - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                // Below subscribeOn, so the first text is set on the thread that subscribes (the
                // main thread).
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mTvTime != null) {
                            mTvTime.setText(getString(R.string.jump_over) + totalTime + " s");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (mTvTime != null) {
                    mTvTime.setText(getString(R.string.jump_over) + aLong + " s");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        }, new Action() {
            // Runs after the tick that showed 0 s, leaving the page automatically.
            @Override
            public void run() {
                nextPager();
            }
        }));
    }

    //跳转到主界面
    private void nextPager() {
        // This page is finished, so Back from MainActivity does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void checkPermissions() {
        // On grant, the stored address is saved if there is one, otherwise the bundled drawable.
        // Denial does nothing here.
        PermissionHelper.checkStoragePermission(this,true, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if(!TextUtils.isEmpty(picture_address)){
                    savePic(picture_address);
                }else{
                    savePic(R.drawable.business_card);
                }
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * The positive button stops the countdown before opening the permission settings screen, so
     * the timer cannot navigate away meanwhile. It then resets the label to the bare prefix
     * without a number.
     */
    private void showHintDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限请求")
                .setMessage("为了正常使用该功能，需要授予存储权限，请点击确定进行授权。")
                .setPositiveButton("确定", (dialog, which) -> {
                    clearSubscription();
                    XXPermissions.startPermissionActivity(this);
                    mTvTime.setText(getString(R.string.jump_over));
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Takes Object because Glide accepts both the address string and the drawable resource id. The
     * loading dialog shown here is hidden on both the success path and the failure path.
     */
    private void savePic(Object picture) {
        getFile();
        showLoadingDialog();
        Glide.with(this).asBitmap()
                .load(picture)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The gallery file name is imm_ followed by the current time formatted by
                        // TimeUtils, with a .png extension.
                        String imagePath = "imm_" + TimeUtils.millis2String(System.currentTimeMillis()) + ".png";
                        boolean saveSuccess = FileUtils.saveBitmapToGallery(MemberShipCardActivity.this, bitmap, imagePath);
                        if (saveSuccess) {
                            Util.showToast(MemberShipCardActivity.this, getString(R.string.save_success));
                        } else {
                            Util.showToast(MemberShipCardActivity.this, getString(R.string.save_faile));
                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Util.showToast(MemberShipCardActivity.this, getString(R.string.save_faile));
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Builds a File under DCIM/Camera on external storage, creating only that last directory level
     * if it is missing, with the same imm_ timestamp naming.
     */
    private File getFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        if (!file.exists()) {
            file.mkdir();
        }
        String imagePath = "imm_" + TimeUtils.millis2String(System.currentTimeMillis()) + ".png";
        return new File(file, imagePath);
    }

    private void clearSubscription() {
        // The container is cleared and then dropped, so the next addSubscription builds a new one.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public void addSubscription(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the subscription stops a running countdown, so nextPager is not called after
        // the page is destroyed.
        clearSubscription();
        PermissionHelper.hidePermissionDialog();
    }
}
