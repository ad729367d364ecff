/*
 * Runs the nested Host class through JUnitCore so the app starts under Robolectric from a plain
 * main method. Host takes the launch intent that the package manager resolves for the app's own
 * package and builds that activity with it. It drives the activity through setup, drains the main
 * looper, prints the visible non-empty texts in the view tree and draws the decor view into a PNG.
 * main prints each failure's trace and exits with 0 only when the run succeeded.
 */
package com.ms.retro.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would, with Robolectric as the host: the Application named in the manifest,
 * then the manifest's launcher activity. Prints the texts on screen and writes the screen to
 * target/screens/main.png. This is the README's start command, not a test.
 */
public final class AppLauncher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status lets a calling script tell a failed start from a good one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes draw produce real pixels, so the PNG shows the rendered screen.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void start() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            // The intent is resolved from the manifest's launcher entry, so the class started is
            // the one a device would launch.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String name = launch.getComponent().getClassName();
            Class<? extends Activity> launcher;
            try {
                // asSubclass throws ClassCastException when the named class is not an Activity;
                // only a missing class is reported as nothing to start.
                launcher = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("The launcher activity " + name + " is missing: nothing to start.");
                return;
            }
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // setup takes the activity through create, start and resume; idling then runs posted
            // work such as fragment transactions before the tree is read.
            shadowOf(getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("Started " + name + "; texts on screen:");
            printTexts(root);
            File dir = new File("target/screens");
            dir.mkdirs();
            // A view that has not been laid out has zero size, and createBitmap rejects zero
            // dimensions, so each side is clamped to at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            File png = new File(dir, "main.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getPath());
        }

        private static void printTexts(View view) {
            // A view that is not VISIBLE hides its whole subtree, so the recursion stops here.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // getGlobalVisibleRect is false for a view clipped entirely out of sight, so only
            // texts on screen are printed.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0
                    && view.getGlobalVisibleRect(new Rect())) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
