/*
 * Follows a product photo from the camera screen back into the add-product form and into the
 * database. The parent's photo button starts AddFoodActivity for a result. The test builds that
 * activity from the captured intent, feeds it JPEG bytes through onPictureTaken, and reads the
 * image path from its result intent. That result is handed back to the parent with receiveResult
 * before the product is saved. The order matters, because the saved row must carry the same path.
 */
package com.velnebex.supermelight.ownfood;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.ImageView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.AddFoodActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductPhotoTest {

    @Before
    public void setUp() {
        resetStatics();
    }

    @Test
    public void photoFromTheCameraScreenIsShownInTheFormAndSavedWithTheProduct() throws Exception {
        ParentActivity parent = openParent();
        // With the camera feature on, the photo button starts the camera screen instead of showing
        // the no-camera toast.
        shadowOf(parent.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        OwnFoodFlow.openHomeMenu(parent, R.id.button_add_new_food_editing_food_fragment, R.id.home_menu_button_add_food,
                R.id.add_home_menu_button_add_food_photo);

        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(AddFoodActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so the camera screen is
        // built from the captured intent.
        AddFoodActivity camera = Robolectric.buildActivity(AddFoodActivity.class, started.intent).setup().get();

        // The shadow camera hands over no picture data: the screen stays for another try.
        click(camera, R.id.button_capture);
        assertFalse(camera.isFinishing());
        // A real picture (wider than high, as a camera gives it).
        File picture = OwnFoodFlow.jpeg(parent, 80, 60);
        // Calls the camera callback directly with real JPEG bytes. The second argument, the
        // camera, is null.
        camera.onPictureTaken(Files.readAllBytes(picture.toPath()), null);
        assertTrue(camera.isFinishing());
        // The camera screen finishes with result code 0 and an "imagePath" extra. The same code 0
        // is given back to the parent below.
        assertEquals(0, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        String path = result.getStringExtra("imagePath");
        Bitmap saved = BitmapFactory.decodeFile(path);
        // An 80 by 60 picture is saved as 60 by 60: the square's side equals the shorter side of
        // the picture.
        assertEquals(60, saved.getWidth());
        assertEquals(60, saved.getHeight());

        // Delivers the result to the parent for the original request intent. idle lets the
        // parent's posted UI work run before the form is checked.
        shadowOf(parent).receiveResult(started.intent, 0, result);
        idle();
        assertNotNull(((ImageView) parent.findViewById(R.id.imageView2_home_add_item)).getDrawable());
        // Once a photo is shown, the photo button's text is cleared.
        assertEquals("", ((Button) parent.findViewById(R.id.add_home_menu_button_add_food_photo)).getText().toString());

        OwnFoodFlow.nameAndAmount(parent, "Вареники", "3");
        click(parent, R.id.add_home_menu_save_food);
        List<ContentValues> rows = OwnFoodFlow.foodItems("name_ua = ?", "вареники");
        // The picture column stores exactly the path from the result's "imagePath" extra.
        assertEquals(path, rows.get(0).getAsString("picture"));
    }
}
