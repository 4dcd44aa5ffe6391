/*
 * Robolectric tests of MatchImagesFragment hosted in a bare FragmentActivity. Given local image
 * files, it fills a ViewPager of large images and a horizontal thumbnail list, and a tap on a
 * thumbnail moves the pager to that image. An empty list shows the imagesFound view, and the
 * images survive the host being recreated. The images are small PNGs that ImageIO writes to temp
 * files.
 */
package com.norvotro.soccerstar.matchimages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.TestBackend;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MatchImagesFragmentTest {
    static {
        TestBackend.server();
    }

    private static MatchImagesFragment host(ArrayList<MatchImages> images) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MatchImagesFragment f = new MatchImagesFragment(images);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Idling the main looper runs the work posted by the transaction, so the views are laid
        // out before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    private static ArrayList<MatchImages> images() throws Exception {
        ArrayList<MatchImages> images = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("match", ".png");
            // A 40x30 RGB image; its pixels don't matter, only that the file decodes.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            images.add(new MatchImages(file.getPath()));
        }
        return images;
    }

    @Test
    public void showsImagesAndThumbnailTapMovesPager() throws Exception {
        MatchImagesFragment f = host(images());
        ViewPager pager = f.myView.findViewById(R.id.largeImage);
        // Both pages and both thumbnails must exist and the second of each must have its image,
        // because SubsamplingScaleImageView decodes off the main thread.
        TestBackend.await(() -> pager.getChildCount() == 2 && f.horizontal_recycler_view.getChildCount() == 2
                && ((SubsamplingScaleImageView) pager.getChildAt(1).findViewById(R.id.image)).hasImage()
                && ((ImageView) f.horizontal_recycler_view.getChildAt(1)).getDrawable() != null);
        assertEquals(0, pager.getCurrentItem());

        View thumb = f.horizontal_recycler_view.getChildAt(1);
        // The centre of the second thumbnail, in the list's own coordinates where getX and getY
        // place the child.
        float x = thumb.getX() + thumb.getWidth() / 2f, y = thumb.getY() + thumb.getHeight() / 2f;
        // A DOWN then an UP at the same point 50 ms apart reads as a tap to the list's touch
        // handling.
        f.horizontal_recycler_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        f.horizontal_recycler_view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, pager.getCurrentItem());

        assertEquals(View.VISIBLE, host(new ArrayList<MatchImages>()).imagesFound.getVisibility());
    }

    @Test
    public void recreatedHostKeepsTheImages() throws Exception {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MatchImagesFragment(images())).commitNow();
        // recreate() destroys the activity and builds a new one that restores the fragment; a
        // pager count of two shows the image list survived.
        c.recreate();
        MatchImagesFragment f = (MatchImagesFragment) c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(2, ((ViewPager) f.myView.findViewById(R.id.largeImage)).getAdapter().getCount());
    }
}
