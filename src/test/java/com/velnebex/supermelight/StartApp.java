/*
 * Launches whichever activity the manifest marks as the launcher under Robolectric with native
 * graphics, checks that it is MainBabyActivity running in a ShugarBabyApplication, and prints the
 * texts of the screen and of the greeting dialog. It then renders both to PNG files. draw renders
 * a view into a bitmap, optionally over an existing one, and save writes the bitmap. The dialog
 * picture is drawn on top of the main-screen bitmap, so it shows the dialog layered over the
 * screen.
 */
package com.velnebex.supermelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velnebex.supermelight.gui.activity.MainBabyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: launches the manifest's launcher activity in Robolectric (the manifest's Application
 * is created first), prints the texts the screen shows and saves pictures of it:
 * target/start.png (the main screen) and target/start-dialog.png (the greeting dialog over it).
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void startShowsMainScreenWithFirstGreeting() throws Exception {
        // The launch intent comes from the package manager rather than naming the class, so the
        // assertion below checks that the manifest's launcher really is MainBabyActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainBabyActivity.class, launcher);
        // setup() takes the activity through create, start, resume and visible, so its window is
        // attached and a dialog shown during startup can be found.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        AppFlow.idle(100);
        assertTrue(activity.getApplication() instanceof ShugarBabyApplication);

        View screen = activity.getWindow().getDecorView();
        List<String> screenTexts = AppFlow.texts(screen);
        // getLatestDialog may be null, so the assertion checks for null before isShowing is
        // called.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the first-launch greeting is showing", dialog != null && dialog.isShowing());
        View dialogView = dialog.getWindow().getDecorView();
        List<String> dialogTexts = AppFlow.texts(dialogView);

        System.out.println("Main screen (" + activity.getClass().getSimpleName() + "):");
        for (String t : screenTexts) System.out.println("  " + t);
        System.out.println("Dialog over it:");
        for (String t : dialogTexts) System.out.println("  " + t);

        // FileOutputStream cannot create the folder itself, so target must exist before the first
        // save.
        new File("target").mkdirs();
        Bitmap main = draw(screen, null);
        save(main, "target/start.png");
        // draw copies main before drawing, so start.png keeps the plain screen while
        // start-dialog.png has the same size with the dialog painted over it.
        save(draw(dialogView, main), "target/start-dialog.png");
        System.out.println("Pictures: target/start.png (main screen), target/start-dialog.png (with the dialog)");

        assertTrue(screenTexts.contains(activity.getString(R.string.ukr_main_character_settings_error)));
        assertTrue(screen.findViewById(R.id.main_baby_btn_eat).isShown());
        assertTrue(dialogTexts.contains(activity.getString(R.string.dialog_greeting_first_text1)));
        assertTrue(dialog.findViewById(R.id.button_dialog_greeting_first).isShown());
    }

    /** Draws the view into a new bitmap, over a copy of under when given. */
    private static Bitmap draw(View view, Bitmap under) {
        // Without an under bitmap, the size comes from the view, clamped to at least 1 because
        // createBitmap rejects a zero size: an unlaid-out 0×0 view gives a 1×1 bitmap. With under,
        // the view's own size is ignored.
        int w = under != null ? under.getWidth() : Math.max(1, view.getWidth());
        int h = under != null ? under.getHeight() : Math.max(1, view.getHeight());
        // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
        Bitmap bitmap = under != null ? under.copy(Bitmap.Config.ARGB_8888, true)
                : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect; try-with-resources closes
            // the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
