/*
 * Drives the app inside Robolectric the way a device would. backend() starts one shared server and
 * points the JVM's HTTP at it. launch and followNext build activities and then call settle. settle
 * pumps the main looper until neither the looper nor any worker thread in app, library or HTTP
 * code has been busy for 300 ms. clickTab, signIn and receiversGetTheirActivity act on screens the
 * way Android or a user would, and texts/windowTexts read the visible text back by walking view
 * trees depth first. The static server outlives each test, so backend() must run before the app's
 * first request; the test classes call it in @BeforeClass.
 */
package com.garterel.promo.diskon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import stubs.backend.BackendServer;

/**
 * Runs the app as Android would under Robolectric: the backend replacement behind the proxy setting,
 * activities built from their Intents, the main looper and the network threads run until the screen settles.
 */
public final class AppRunner {
    /**
     * Shared by every test class in the JVM; set at most once by a successful backend() and never
     * reset.
     */
    private static BackendServer server;

    private AppRunner() {
    }

    /** Starts the backend replacement once per JVM and points the JVM's proxy setting at it. */
    public static synchronized BackendServer backend() {
        // The synchronized method plus this check mean racing first calls start only one server.
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                // A failed start is rethrown unchecked so @BeforeClass callers need no throws
                // clause; server stays null, so a later call tries again.
                throw new IllegalStateException(e);
            }
            // The proxy is pointed at the server only after it started, so no request is routed to
            // a server that failed.
            BackendServer.useAsProxy(server);
        }
        return server;
    }

    /** Builds, starts and shows the activity of an Intent, then lets it settle. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; settle then lets
        // requests made in those callbacks finish before the caller looks at the screen.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        settle();
        return controller.get();
    }

    /** Follows the activity the app started last, if any. */
    @SuppressWarnings("unchecked")
    public static Activity followNext() {
        // Robolectric takes the returned intent off its record of started activities, so each
        // started activity is followed once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent with no component cannot be mapped to a class here, so it yields null just as
        // no intent does.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            // The named class is assumed to be an Activity; the cast is unchecked, and
            // Class.forName loads it in the test's class loader.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until it is idle and no app thread is still working (e.g. on the network). */
    public static void settle() {
        // Polls every 20 ms for at most 20 s, then gives up silently. Any busy round restarts the
        // 300 ms quiet window. For example, a callback posted at 1.00 s and drained in the round
        // that saw it returns about 1.30 s later, once nothing else showed up.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            // busy is read before idle() drains the looper, so a round that ran tasks still counts
            // as busy and the posts they schedule get another look.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || appThreadsBusy();
            shadowOf(Looper.getMainLooper()).idle();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                // The sleep gives worker threads time to run and post their results back to the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag for the caller and stops settling at once.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets this much time pass on the main looper (delayed posts, layout frames, ticks), settling as it goes. */
    public static void pass(long millis) {
        // Advances the clock in steps of at most 100 ms and settles after each. For example,
        // pass(250) idles 100, 100, then 50 ms, so requests started by delayed posts finish before
        // the clock moves further.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(100, millis - done)));
            settle();
        }
    }

    /** True while another thread runs (or waits on a socket in) the app's, its libraries' or OkHttp's code. */
    private static boolean appThreadsBusy() {
        // A snapshot of every live thread's stack at this moment.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // The calling thread is skipped because its own stack runs through this package's test
            // code and would always match. Threads that are blocked or waiting, such as idle pool
            // threads, are not counted.
            if (entry.getKey() == Thread.currentThread() || entry.getKey().getState() != Thread.State.RUNNABLE) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                String name = frame.getClassName();
                // Any frame on the stack counts, not only the top, so a thread deep in a JDK
                // socket call made from matching code is busy.
                if (name.startsWith("com.garterel.") || name.startsWith("com.fenreto.") || name.startsWith("okhttp3.")
                        || name.startsWith("com.bumptech.") || name.startsWith("java.net.HttpURLConnection")
                        || name.startsWith("sun.net.www.protocol.http.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes each registered receiver that one of the activities holds in a field get that activity in
     * onReceive, as Android does for a receiver the activity registered; Robolectric hands it a ContextImpl.
     */
    public static void receiversGetTheirActivity(Activity... activities) {
        // Must run after the activities registered their receivers. A receiver that is already
        // wrapped no longer equals the activity's field, so a second call leaves it alone.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            final BroadcastReceiver receiver = registered.broadcastReceiver;
            for (final Activity activity : activities) {
                // Only fields declared on the activity's own class are checked, not inherited
                // ones, and a match is by identity.
                for (java.lang.reflect.Field field : activity.getClass().getDeclaredFields()) {
                    field.setAccessible(true);
                    try {
                        if (field.get(activity) != receiver) {
                            continue;
                        }
                    } catch (IllegalAccessException e) {
                        // A field that cannot be read is treated as not holding the receiver.
                        continue;
                    }
                    // Replaces the receiver in Robolectric's registration record; the wrapper
                    // forwards each broadcast to the original receiver with the activity as its
                    // Context.
                    registered.broadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            receiver.onReceive(activity, intent);
                        }
                    };
                }
            }
        }
    }

    /** Taps the main screen's bottom tab with this title (item_main_menu's txt_tab), then settles. */
    public static void clickTab(Activity main, String title) {
        // The whole window is searched depth first and the first txt_tab with an equal title wins;
        // unlike collect, hidden views are searched too.
        View tab = findTab(main.getWindow().getDecorView(), title);
        if (tab == null) {
            throw new AssertionError("no tab " + title);
        }
        // The title text itself is usually not clickable, so this climbs to the nearest clickable
        // ancestor, the tab's container.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        settle();
    }

    private static View findTab(View view, String title) {
        // The id is tested first, so the cast to TextView only runs on txt_tab views.
        if (view.getId() == com.garterel.promo.diskon.R.id.txt_tab && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition makes leaf views end the search with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findTab(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The Flutter page a Flutter host shows (its flutterView), to act as its Dart side. */
    public static io.flutter.view.FlutterView flutterView(Activity host) {
        try {
            // The field is looked up on BaseActivity, so this works for any host that is a
            // BaseActivity subclass, wherever the subclass is.
            java.lang.reflect.Field field = com.garterel.promo.diskon.activity.BaseActivity.class.getDeclaredField("flutterView");
            field.setAccessible(true);
            return (io.flutter.view.FlutterView) field.get(host);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts the activity shows, in view order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a view shows, in view order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The texts of every window showing (activities, dialogs, prompts laid over them), in window order. */
    public static List<String> windowTexts() {
        List<String> texts = new ArrayList<>();
        // Every window root the window manager holds, including dialogs over an activity, in the
        // order it lists them.
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            collect(root, texts);
        }
        return texts;
    }

    /** Signs this Facebook user in through the login screen (LoginActivity), as the profile's login row does. */
    public static void signIn(String id, String name) {
        // The user is put into system properties before the login screen starts, so code reading
        // them during login sees this id, name and picture.
        System.setProperty("fb.user.id", id);
        System.setProperty("fb.user.name", name);
        System.setProperty("fb.user.picture", "http://img.example/avatars/" + id + "_100x100.png");
        Activity login = launch(com.garterel.promo.diskon.activity.LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.garterel.promo.diskon.activity.LoginActivity.class));
        login.findViewById(com.garterel.promo.diskon.R.id.login_bt).performClick();
        // Up to 20 settle rounds, stopping as soon as the login screen finishes; a login that
        // never finishes fails below rather than hanging.
        for (int i = 0; i < 20 && !login.isFinishing(); i++) {
            settle();
        }
        if (!login.isFinishing()) {
            throw new AssertionError("login of " + id + " did not finish");
        }
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and kept texts are trimmed; for example " 239 " is added as
            // "239".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
