package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StandInBackend;

import com.common.GC24Config;

import java.io.File;
import java.io.FileOutputStream;

import com.activity.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app for a person: `mvn -q test -Dtest=LaunchApp`. Starts the backend stand-in on this
 * machine and points the app at it, launches the manifest's launcher activity under Robolectric,
 * follows the screens the app opens (tapping Continue where a screen waits for it), prints each
 * screen's visible texts and saves a PNG of it under target/screens/.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandInBackend backend = new StandInBackend().start(0);
        // The app's server address goes in as a system property, set here before the first
        // activity is built.
        System.setProperty(GC24Config.SERVER_PROPERTY, backend.getBaseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // The class comes from the intent's component, and asSubclass throws if that class
            // isn't an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            // The started intent is read before Continue is considered, so a screen that moves on
            // by itself is never tapped.
            intent = shadowOf(activity).getNextStartedActivity();
            View continueButton = activity.findViewById(selretor.com.ludiino.R.id.btn_continue);
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + cls.getName());
            printTexts(root);
            // The bitmap is at least 1 px each way, since a zero-size bitmap can't be created.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, screen + "-" + cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + png);
            // Continue is tapped only when the screen started nothing on its own. The intent the
            // tap starts then drives the next round.
            if (intent == null && continueButton != null) {
                System.out.println("   tap " + ((TextView) continueButton).getText());
                continueButton.performClick();
                settle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        backend.stop();
    }

    /** Lets the screen's background work finish and its results arrive. */
    private static void settle() throws InterruptedException {
        // Runs 30 rounds, each running the main looper's queued work and then sleeping 100 ms so
        // background threads can post their results: about three seconds per call.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and the walk goes depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
