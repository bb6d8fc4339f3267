/*
 * Checks that a home-list thumbnail holds a decoded bitmap wider than 1 pixel and that the
 * image_cache folder under the cache dir holds files. Together these show images going through the
 * app's Glide setup.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.fragment.HomeFragment;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Images of the lists, loaded by Glide as the app's module (CacheImage) sets it up. Alone in its JVM: Glide is set up once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ImageJobsTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    @Test
    public void listImagesComeThroughTheAppsGlideModule() {
        MainActivity main = MainScreen.openMain(null);
        View card = MainScreen.row(MainScreen.list(main, HomeFragment.class), "Blender Multifungsi 1.5L");
        ImageView thumb = card.findViewById(R.id.bg_image_iv);
        assertTrue(String.valueOf(thumb.getDrawable()), thumb.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() > 1);

        File cache = new File(main.getCacheDir(), "image_cache");
        // isDirectory is checked first, so list() is not called on a path where it would return
        // null.
        assertTrue(cache.isDirectory() && cache.list().length > 0);
    }
}
