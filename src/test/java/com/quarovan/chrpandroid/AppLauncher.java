package com.quarovan.chrpandroid;

import chrpserver.ChrpServer;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;

/**
 * The start command (scripts/start.sh; not one of the tests): starts the server stand-in on
 * 127.0.0.1 and points the app at it, then runs the app as Android would under Robolectric, prints the activity in front and its texts, and saves a PNG of the screen in
 * target/screen.png. Then it reads commands, one a line, from standard input (COMMANDS), and
 * shows the screen again after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Usage text, printed after "?" when the first word matches no case of the switch in start.
     */
    private static final String COMMANDS = "click ID | type ID TEXT | item ID ROW | longclick ID | enter ID | back | up | menu ID"
            + " | swipe ID DX | swipescreen DX | swiperow ID ROW DX | rowmenu ID ROW ITEM | scroll ID"
            + " | allow | deny | pick | open SCREEN [CLIENT_ID] | start | wait SECONDS | shot FILE";

    private AppDriver app;
    /**
     * Index into app.toasts() from which show prints. It is set to the list's size after printing,
     * so toasts already printed are not shown again.
     */
    private int toastsSeen;
    /**
     * Same role as toastsSeen, for the intents collected in app.outside.
     */
    private int outsideSeen;

    @Test
    public void start() throws Exception {
        ChrpServer server = AppDriver.startServer();
        System.out.println("Server stand-in at " + server.root() + " (it prints the SMS codes)");
        app = new AppDriver(RuntimeEnvironment.getApplication()).launch();
        show(new File("target/screen.png"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // For "type" the limit of 3 keeps the text whole, so "type name Ann Lee" gives the
            // text "Ann Lee". A blank line splits to a single "" and is caught by the empty case
            // below.
            String[] words = line.split("\\s+", line.startsWith("type ") ? 3 : 0);
            try {
                // With no activity in front, only commands that need none are let through. The
                // empty alternative of the pattern lets blank lines pass.
                if (app.front() == null && !words[0].matches("open|start|wait|shot|")) {
                    System.out.println("! no activity is left: start starts the app again, open SCREEN one screen");
                    continue;
                }
                switch (words[0]) {
                    case "click": app.click(words[1]); break;
                    // "type ID" with no text types an empty string.
                    case "type": app.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "item": app.item(words[1], Integer.parseInt(words[2])); break;
                    case "longclick": app.longClick(words[1]); break;
                    case "enter": app.key(words[1], KeyEvent.KEYCODE_ENTER); break;
                    case "back": app.back(); break;
                    case "up": app.up(); break;
                    case "menu": app.menu(words[1]); break;
                    case "swipe": app.swipe(words[1], Integer.parseInt(words[2])); break;
                    case "swipescreen": app.swipeScreen(Integer.parseInt(words[1])); break;
                    case "swiperow": app.swipeRow(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3])); break;
                    case "rowmenu": app.rowMenu(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3])); break;
                    case "scroll": app.scrollToEnd(words[1]); break;
                    case "allow": app.answerPermissions(true); break;
                    case "deny": app.answerPermissions(false); break;
                    case "pick": app.answerOutside(Activity.RESULT_OK, new Intent().setData(Gallery.pick(150, 100))); break;
                    // Starts the class of that simple name in the activity subpackage, so "open
                    // Foo 7" gives activity.Foo with clientId 7. Without a second word, clientId
                    // is 0.
                    case "open": app.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), getClass().getPackage().getName() + ".activity." + words[1])
                            .putExtra("clientId", words.length > 2 ? Integer.parseInt(words[2]) : 0)); break;
                    case "start": app.launch(); break;
                    case "wait": app.live(Duration.ofSeconds(Long.parseLong(words[1]))); break;
                    // Continue skips the save into target/screen.png after the switch, since show
                    // has just saved the screen to the named file.
                    case "shot": show(new File(words[1])); continue;
                    case "": continue;
                    default: System.out.println("? " + COMMANDS); continue;
                }
            } catch (AssertionError | RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            show(new File("target/screen.png"));
        }
        // Reached only when standard input ends.
        server.stop();
    }

    private void show(File png) throws Exception {
        Activity front = app.front();
        System.out.println("== " + (front == null ? "(no activity is left)" : front.getClass().getSimpleName()));
        for (String text : app.texts()) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        List<String> toasts = app.toasts();
        for (String toast : toasts.subList(toastsSeen, toasts.size())) {
            System.out.println("   [toast] " + toast);
        }
        toastsSeen = toasts.size();
        // Permission requests are removed as they are printed, so each is listed once.
        while (!app.asked.isEmpty()) {
            System.out.println("   [permission dialog] " + app.asked.remove(0) + " (answer: allow | deny)");
        }
        for (Intent intent : app.outside.subList(outsideSeen, app.outside.size())) {
            System.out.println("   -> sent to another app: " + intent);
        }
        outsideSeen = app.outside.size();
        // With no activity left there is nothing to capture, so no PNG is written.
        if (front != null) {
            app.screenshot(png);
            System.out.println("   screen saved in " + png);
        }
    }
}
