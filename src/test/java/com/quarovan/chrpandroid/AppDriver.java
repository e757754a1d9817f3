package com.quarovan.chrpandroid;

import chrpserver.ChrpServer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quarovan.chrpandroid.cloud.LocalStorage;
import com.quarovan.chrpandroid.cloud.ServiceGenerager;
import com.quarovan.chrpandroid.util.LoginUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the app under Robolectric as Android would: starts the manifest's launcher activity with
 * the normal permissions granted as at install, and follows each activity that the app starts
 * (Robolectric records them and opens none by itself), with its back stack and results, while
 * the main looper's clock and the app's own threads run, until the app settles.
 */
public class AppDriver {

    /** The manifest's permissions that Android grants at install. */
    private static final List<String> NORMAL_PERMISSIONS = Arrays.asList(
            "android.permission.INTERNET", "android.permission.ACCESS_WIFI_STATE");

    private final Application app;
    private final List<Started> stack = new ArrayList<>();
    /** Intents for other apps (browser, installer, settings), in the order sent. */
    public final List<Intent> outside = new ArrayList<>();
    /** The permissions that Android's dialog asks for, in the order asked; answerPermissions answers. */
    public final List<String> asked = new ArrayList<>();
    /** Activities started and not yet followed, oldest first, and those of them started for a result. */
    private final List<Intent> pending = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> pendingForResult = new ArrayList<>();

    private static class Started {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Activity caller;

        Started(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    public AppDriver(Application app) {
        this.app = app;
    }

    /** Starts the server stand-in on 127.0.0.1 and points the app's server setting at it. */
    public static ChrpServer startServer() throws IOException {
        ChrpServer server = ChrpServer.start(new File(ChrpServer.DATA_FILE), 0);
        LocalStorage.setServerApi(server.root());
        return server;
    }

    /** Asks the server directly, with the signed-in user's token, as the app's requests do. */
    public static JsonObject ask(ChrpServer server, String path, String json) throws IOException {
        Request request = new Request.Builder().url(server.root() + path).header("token", LoginUtils.getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /**
     * From the login screen: agrees to the agreement (its popup on a fresh install, else the box), picks the area code in
     * that row of the list, asks for a code and logs in with the code that the phone received.
     */
    public AppDriver signIn(ChrpServer server, int areaRow, String telCode, String mobile) throws Exception {
        if (has("btn_confirm")) {
            click("btn_confirm");
        } else if (!this.<CompoundButton>view("imui_checkBox").isChecked()) {
            click("imui_checkBox");
        }
        click("rl_region_code");
        item("area_lv", areaRow);
        type("phone_et", mobile);
        click("code_btn");
        type("code_et", server.sentCode(telCode, mobile));
        return click("btn_login");
    }

    /** Grants the permissions granted at install (but those withheld) and starts the launcher activity. */
    public AppDriver launch(String... withheld) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        for (String permission : info.requestedPermissions) {
            if (NORMAL_PERMISSIONS.contains(permission) && !Arrays.asList(withheld).contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null);
        // The splash waits a second of real time on its own thread.
        Thread.sleep(1200);
        return settle();
    }

    /** Starts one activity by its intent, as when another app sends it. */
    public AppDriver open(Intent intent) throws Exception {
        open(intent, -1, null);
        return settle();
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Lets the app run (main looper, its clock, its threads) until nothing more happens for a while. */
    public AppDriver settle() throws Exception {
        int quiet = 0;
        while (quiet < 30) {
            Thread.sleep(15);
            quiet = tick(100) || callsInFlight() ? 0 : quiet + 1;
        }
        return this;
    }

    /** The app's requests still under way (all its clients share ServiceGenerager's dispatcher). */
    private static boolean callsInFlight() {
        Dispatcher dispatcher = ReflectionHelpers.<OkHttpClient>getStaticField(ServiceGenerager.class, "CLIENT").dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }

    /** Runs the main looper for this much of its clock (and about a tenth of it in real time). */
    public AppDriver waitFor(Duration duration) throws Exception {
        for (long ms = 0; ms < duration.toMillis(); ms += 250) {
            Thread.sleep(25);
            tick(250);
        }
        return this;
    }

    /** Lets this much real time pass for the whole app: its threads and timers run, and the main looper's clock keeps pace. */
    public AppDriver live(Duration duration) throws Exception {
        long start = System.nanoTime();
        for (long passed = 0; passed < duration.toMillis(); ) {
            Thread.sleep(50);
            long now = Math.min(duration.toMillis(), (System.nanoTime() - start) / 1_000_000);
            tick(now - passed);
            passed = now;
        }
        return settle();
    }

    /** Runs the main looper for this much of its clock, then what a frame does, then follows one activity (step). */
    private boolean tick(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        frame();
        return step();
    }

    /** What drawing a frame does for scrolling views (a pager's paging): nothing draws here. */
    private void frame() {
        if (front() != null) {
            for (View window : windows()) {
                computeScroll(window);
            }
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Follows one started or finished activity; false when there was none. */
    private boolean step() throws Exception {
        // Robolectric hands the started activities back newest first: take them all, to open them oldest first.
        Activity caller = front();
        int end = pending.size();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            pending.add(end, next);
        }
        end = pendingForResult.size();
        for (ShadowActivity.IntentForResult next; caller != null && (next = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
            pendingForResult.add(end, next);
        }
        if (!pending.isEmpty()) {
            Intent next = pending.remove(0);
            int requestCode = -1;
            if (!pendingForResult.isEmpty() && pendingForResult.get(0).intent.filterEquals(next)) {
                requestCode = pendingForResult.remove(0).requestCode;
            }
            open(next, requestCode, caller);
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Started started = stack.get(i);
            if (started.controller.get().isFinishing()) {
                close(i);
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode, Activity caller) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            asked.addAll(Arrays.asList(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            return;
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.get(0).controller.get().finish();
                close(0);
            }
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity below = front();
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Started(controller, intent, requestCode, caller));
        controller.setup();
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 2).controller.stop();
        }
    }

    private void close(int index) {
        Started started = stack.remove(index);
        Activity activity = started.controller.get();
        boolean wasFront = index == stack.size();
        ShadowActivity shadow = shadowOf(activity);
        if (!activity.isDestroyed()) {
            started.controller.pause().stop().destroy();
        }
        // As Android does: the result first, then the activity below resumes, unless it finished.
        if (started.requestCode >= 0 && started.caller != null && !started.caller.isDestroyed()) {
            shadowOf(started.caller).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasFront && !stack.isEmpty()) {
            Started below = stack.get(stack.size() - 1);
            if (!below.controller.get().isFinishing()) {
                below.controller.restart().resume();
            }
        }
    }

    /** The front activity's windows, topmost first: its popups and dialogs, then its own. */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (front() == null) {
            return windows;
        }
        for (View view : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            Context context = view.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == front() || view == front().getWindow().getDecorView()) {
                windows.add(0, view);
            }
        }
        return windows;
    }

    /** The shown view with that id ("phone_et", or "android:button1"), in the topmost window that has one. */
    @SuppressWarnings("unchecked")
    public boolean has(String idName) {
        try {
            view(idName);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    public <T extends View> T view(String idName) {
        String[] parts = idName.split(":");
        int id = parts.length == 2
                ? app.getResources().getIdentifier(parts[1], "id", "android")
                : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View window : windows()) {
            List<View> found = new ArrayList<>();
            collect(window, id, found);
            for (View view : found) {
                if (onScreen(view)) {
                    return (T) view;
                }
            }
        }
        throw new AssertionError("no view " + idName + " on screen in " + front());
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Shown, and on the pager page in front where it stands in a pager. */
    private static boolean onScreen(View view) {
        if (!view.isShown()) {
            return false;
        }
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof ViewPager && child.getLeft() != ((View) child.getParent()).getScrollX()) {
                return false;
            }
        }
        return true;
    }

    public AppDriver click(String idName) throws Exception {
        View view = view(idName);
        if (!view.performClick() && !(view instanceof CompoundButton)) {
            throw new AssertionError(idName + " took no click");
        }
        return settle();
    }

    public AppDriver type(String idName, String text) throws Exception {
        EditText editText = view(idName);
        editText.requestFocus();
        editText.setText(text);
        return settle();
    }

    /** Taps row position of the list with that id. */
    public AppDriver item(String idName, int position) throws Exception {
        AdapterView<?> list = view(idName);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        return settle();
    }

    /** Taps the navigation (up) button of the toolbar on screen. */
    public AppDriver up() throws Exception {
        ViewGroup toolbar = view("toolbar");
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return settle();
            }
        }
        throw new AssertionError("the toolbar has no navigation button");
    }

    /** Drags a finger across the view with that id, dx pixels (less than 0 for a swipe to the left). */
    public AppDriver swipe(String idName, int dx) throws Exception {
        View view = view(idName);
        drag(view, dx < 0 ? view.getWidth() * 0.9f : view.getWidth() * 0.1f, view.getHeight() / 2f, dx, 0);
        return settle();
    }

    /** Swipes row position of the list with that id, dx pixels. */
    public AppDriver swipeRow(String idName, int position, int dx) throws Exception {
        AbsListView list = view(idName);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        drag(list, dx < 0 ? list.getWidth() * 0.9f : list.getWidth() * 0.1f, (row.getTop() + row.getBottom()) / 2f, dx, 0);
        return settle();
    }

    /** Taps item index of the menu that a swiped row of the list with that id shows. */
    public AppDriver rowMenu(String idName, int position, int index) throws Exception {
        AbsListView list = view(idName);
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        ((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
        return settle();
    }

    /** Flings the list with that id up until its last row shows. */
    public AppDriver scrollToEnd(String idName) throws Exception {
        AbsListView list = view(idName);
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(list, list.getWidth() / 2f, list.getHeight() * 0.9f, 0, -list.getHeight() * 0.8f);
            settle();
        }
        return this;
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Swipes across the front activity's own screen (where no view takes the touch), dx pixels. */
    public AppDriver swipeScreen(int dx) throws Exception {
        Activity activity = front();
        View decor = activity.getWindow().getDecorView();
        float x = decor.getWidth() / 2f - dx / 2f;
        float y = decor.getHeight() - 8;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
        return settle();
    }

    /** Chooses the item with that id in the options menu of the toolbar on screen. */
    public AppDriver menu(String idName) throws Exception {
        Toolbar toolbar = view("toolbar");
        toolbar.getMenu().performIdentifierAction(app.getResources().getIdentifier(idName, "id", app.getPackageName()), 0);
        return settle();
    }

    public AppDriver longClick(String idName) throws Exception {
        view(idName).performLongClick();
        return settle();
    }

    /** Answers Android's permission dialog on the front activity: all granted, or all refused. */
    public AppDriver answerPermissions(boolean grant) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("no permission dialog is shown");
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (grant) {
                shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            } else {
                shadowOf(app).denyPermissions(request.requestedPermissions[i]);
            }
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        front().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return settle();
    }

    /** Answers the last intent sent to another app for a result (a picture chosen in the gallery). */
    public AppDriver answerOutside(int resultCode, Intent data) throws Exception {
        shadowOf(front()).receiveResult(outside.get(outside.size() - 1), resultCode, data);
        return settle();
    }

    /** Presses and releases a key in the view with that id. */
    public AppDriver key(String idName, int keyCode) throws Exception {
        View view = view(idName);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return settle();
    }

    public AppDriver back() throws Exception {
        front().onBackPressed();
        return settle();
    }

    /** The texts of the shown text views, topmost window first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collectTexts(window, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null) {
                texts.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The texts of the toasts shown so far, oldest first. */
    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        return texts;
    }

    /** Saves a PNG of the screen: the front activity's window with the popups and dialogs over it. */
    public void screenshot(File file) throws IOException {
        List<View> windows = windows();
        Collections.reverse(windows);
        View decor = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View window : windows) {
            if (!window.isShown() || window.getWidth() == 0) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            int x = lp.x;
            int y = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? decor.getHeight() - window.getHeight() - lp.y
                    : (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? (decor.getHeight() - window.getHeight()) / 2 + lp.y : lp.y;
            if ((lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                x = (decor.getWidth() - window.getWidth()) / 2 + lp.x;
            }
            int saved = canvas.saveLayerAlpha(x, y, x + window.getWidth(), y + window.getHeight(), (int) (lp.alpha * 255));
            canvas.translate(x, y);
            window.draw(canvas);
            canvas.restoreToCount(saved);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
