/*
 * Boots the app from its manifest's launcher activity under Robolectric, with the backend
 * replacement running. It then follows each activity that the previous one started until none is
 * left. If a Facebook user id property is set, it clicks through the login screen along the way.
 * It prints the last screen reached with its texts, draws that screen's whole window into a bitmap
 * and saves it as a PNG.
 */
package com.garterel.promo.diskon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import com.garterel.promo.diskon.activity.NewLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): boots the app from its manifest against the backend replacement,
 * follows the activities it opens, prints the one showing with its texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The backend starts once for the class, before any activity launches, so the app's first
     * requests have somewhere to go.
     */
    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    @Test
    public void start() throws Exception {
        // The package manager supplies the launch intent, so the run starts at whichever activity
        // the manifest declares as launcher, not at a fixed class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity showing = AppRunner.launch(cls, launcher);
        // Each activity reached replaces showing, and the loop stops when followNext gives null,
        // so showing ends as the last screen started.
        for (Activity next = AppRunner.followNext(); next != null; next = AppRunner.followNext()) {
            showing = next;
            // With a Facebook user named (-Dfb.user.id=...), that user signs in on the login screen.
            if (showing instanceof NewLoginActivity && System.getProperty("fb.user.id") != null) {
                showing.findViewById(R.id.login_bt).performClick();
                // Settling lets the sign-in work finish, so whatever it starts is in place before
                // the next followNext.
                AppRunner.settle();
            }
        }
        System.out.println("Showing: " + showing.getClass().getName());
        for (String text : AppRunner.texts(showing)) {
            System.out.println("  " + text);
        }
        View root = showing.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the class's native graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path can be changed with -Dstart.screenshot, and relative paths resolve against the
        // working directory.
        File png = new File(System.getProperty("start.screenshot", "target/start/screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
