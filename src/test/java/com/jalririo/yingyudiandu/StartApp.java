/*
 * Walks the app screen by screen. launch builds and resumes an activity, runs the looper and saves
 * a picture of it. runUntilNextActivity then polls for the intent that activity fires. This
 * repeats until six screens are saved or no new screen starts within 15 s of looper time. The run
 * helper mixes real sleeps with paused-looper time, so replies from OkHttp's background threads
 * can be posted and handled.
 */
package com.jalririo.yingyudiandu;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -B -q -Pstart test): the stand-in server, then the manifest's launcher activity
 * under Robolectric with the app's own Application, the main looper run through the splash into
 * MainActivity. Each screen reached is drawn to target/start-N-Activity.png and named on stdout.
 * Not a test: its name keeps it out of the normal run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Counts the pictures saved; the count numbers the files and stops the loop in start after
     * six.
     */
    private int screens;

    @BeforeClass
    public static void server() {
        System.out.println("stand-in server: " + StandInServer.start());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limited to the app's own package so only its launcher entry matches. The first match is
        // launched, so the manifest must declare one.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Intent intent = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name);
        Activity activity = launch(intent);
        while (screens < 6) {
            Intent next = runUntilNextActivity(activity, 15_000);
            if (next == null) {
                break;
            }
            activity = launch(next);
        }
        System.out.println("start: " + screens + " screen(s) in target/");
    }

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume until it is visible. The
        // screen then gets 1.5 s of looper time to load.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        run(1_500);
        snapshot(activity);
        return activity;
    }

    /** Runs the main looper (clock and network) until the activity starts another one. */
    private Intent runUntilNextActivity(Activity activity, long maxMillis) throws Exception {
        for (long t = 0; t < maxMillis; t += 100) {
            // Starts made through the application context land on the application's queue and
            // those from the activity on its own, so both are checked. An intent without a
            // component is consumed and ignored, since it cannot be launched by class name.
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                return next;
            }
            run(100);
        }
        return null;
    }

    private void run(long millis) throws Exception {
        // Each step sleeps 20 ms of wall time, then advances the looper clock by 50 ms. run(1500)
        // is therefore 30 steps: 1.5 s of looper time in about 0.6 s of real time.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void snapshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Kept at least 1 by 1, since createBitmap rejects a zero size before the window has been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog opened from this activity is added, so a dialog left over from an
        // earlier screen is not drawn over a new one.
        if (dialog != null && dialog.isShowing() && belongsTo(dialog, activity)) {
            View d = dialog.getWindow().getDecorView();
            // Dims the screen, then draws the dialog centred on it.
            canvas.drawColor(Color.argb(110, 0, 0, 0));
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        screens++;
        File file = new File("target", "start-" + screens + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screens + ": " + activity.getClass().getName() + " -> " + file.getPath());
    }

    /**
     * Walks the chain of base contexts, because a dialog's context may wrap the activity instead
     * of being the activity itself.
     */
    private static boolean belongsTo(Dialog dialog, Activity activity) {
        android.content.Context c = dialog.getContext();
        while (c instanceof android.content.ContextWrapper) {
            if (c == activity) {
                return true;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return false;
    }
}
