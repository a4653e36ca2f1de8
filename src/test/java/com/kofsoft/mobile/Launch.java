package com.kofsoft.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app outside `mvn test`: boots Robolectric's sandbox (through its JUnit runner, the only
 * public way in 4.18.1), launches the manifest's LAUNCHER activity and, as Android would, lets time pass
 * and opens each activity the app starts, printing every screen it reaches as a view tree.
 * With -Dlaunch.png=FILE it also renders the last screen to a PNG (native graphics: linux x86_64 only).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final String PNG = System.getProperty("launch.png", "");

    public static void main(String[] args) {
        if (!PNG.isEmpty()) System.setProperty("robolectric.graphicsMode", "NATIVE");
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Lets the main looper run for `millis` of app time, giving the app's worker threads real time too. */
    public static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts `intent`'s activity, then follows the activities it starts; returns the last one. */
    public static Activity follow(Intent intent, int steps) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity a = null;
        for (int i = 0; i < steps && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            a = Robolectric.buildActivity(cls, intent).setup().get();
            pass(3000);
            System.out.println(app.getClass().getName() + " shows " + intent.getComponent().flattenToShortString());
            dump(a.getWindow().getDecorView(), "  ");
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) intent = shadowOf(app).getNextStartedActivity();
        }
        return a;
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity a = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 6);
        if (!PNG.isEmpty()) {
            View root = a.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(PNG)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to " + PNG);
        }
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // id without a resource name
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + " " + v.getWidth() + "x" + v.getHeight()
                + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
