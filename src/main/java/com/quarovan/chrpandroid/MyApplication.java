package com.quarovan.chrpandroid;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.hawk.Hawk;
import com.quarovan.chrpandroid.realm.CustomMigration;
import com.quarovan.chrpandroid.util.CommSharedUtil;
import com.quarovan.chrpandroid.util.ContextHolder;
import com.quarovan.chrpandroid.util.LoginUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import timber.log.Timber;

public class MyApplication extends Application {

    /** CustomMigration's steps bring a store to this version. */
    private static final long SCHEMA_VERSION = 2;

    private static Context context;
    public static Realm realm;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Hawk.init(this).build();
        ContextHolder.initContext(this);
        CommSharedUtil.init(this);
        Realm.init(this);
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .schemaVersion(SCHEMA_VERSION)
                .migration(new CustomMigration())
                .build());
        // The user agreed before: by confirming the agreement, or by logging in with it ticked.
        if (!Hawk.get("isFirstInstall", true) || LoginUtils.isLogin()) {
            initAppAgreed();
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The start-up that waits for the user's agreement: the utility library (toasts, clipboard,
     * logs) and the app's log. Safe to call again.
     */
    public static void initAppAgreed() {
        Utils.init((Application) context);
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}
