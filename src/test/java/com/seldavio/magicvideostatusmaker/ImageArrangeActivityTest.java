/*
 * Robolectric tests of the arrange screen along the path the photos take. open() fills
 * selectimgmodel's AddImgList with red JPEG paths, as the picker would, and starts the activity
 * from the manifest's launch intent. The grid then shows that list, a drag on a handle reorders
 * the same list object, and Next copies the order into MyApplication.selectedImages and starts the
 * edit screen. With a single photo, Next shows an alert instead. After each test, Glide and
 * FileProvider statics are cleared through ImageEditActivityTest.
 */
package com.seldavio.magicvideostatusmaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.magicvideostatusmaker.pojo.imagemodel;
import com.seldavio.magicvideostatusmaker.pojo.selectimgmodel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageArrangeActivityTest {

    @After
    public void tearDown() throws Exception {
        ImageEditActivityTest.forgetStaticState();
    }

    /** Starts the launcher that the manifest names, on photos put where the picker puts them. */
    private ImageArrangeActivity open(int photos) throws Exception {
        ArrayList<imagemodel> list = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            imagemodel m = new imagemodel();
            m.path = ImageEditActivityTest.photo(Color.RED).getPath();
            list.add(m);
        }
        // Replaced rather than added to, so photos from an earlier test do not carry over in the
        // singleton.
        selectimgmodel.getInstance().AddImgList = list;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ImageArrangeActivity.class.getName(), launch.getComponent().getClassName());
        ImageArrangeActivity activity = Robolectric.buildActivity(ImageArrangeActivity.class, launch).setup().get();
        // 100 ms of looper time lets posted layout work run before rows are counted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Single-pointer event with no meta state; idling 20 ms after each one lets the drag
        // helper's posted work and animations step.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void opensOnSelectedPhotosInTwoColumnsAndBackLeaves() throws Exception {
        ImageArrangeActivity activity = open(3);
        assertTrue(activity.getApplication() instanceof MyApplication);
        RecyclerView grid = activity.findViewById(R.id.img_recycler);
        assertEquals(3, grid.getChildCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The adView container must have exactly one child after start-up.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.adView)).getChildCount());
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragReordersRowsAndNextCarriesTheOrderToTheEditor() throws Exception {
        ImageArrangeActivity activity = open(3);
        ArrayList<imagemodel> list = selectimgmodel.getInstance().AddImgList;
        imagemodel first = list.get(0);
        RecyclerView grid = activity.findViewById(R.id.img_recycler);
        View row = grid.getChildAt(0);
        View handle = row.findViewById(R.id.imgDrag);
        // Handle centre in the grid's coordinates: row offset plus handle offset plus half the
        // handle's size.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;

        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(activity.getColor(R.color.row_dragged), ((ColorDrawable) row.getBackground()).getColor());
        // Ten steps of 20 px carry the finger 200 px right, into the second column's slot.
        for (int step = 1; step <= 10; step++) {
            touch(grid, MotionEvent.ACTION_MOVE, x + step * 20, y);
        }
        touch(grid, MotionEvent.ACTION_UP, x + 200, y);
        // Two seconds let the drop animation end, after which the row's colour is reset.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same object now sits at index 1, so the adapter moved it inside the singleton's own
        // list.
        assertSame(first, list.get(1));
        assertEquals(activity.getColor(R.color.row), ((ColorDrawable) row.getBackground()).getColor());

        activity.findViewById(R.id.tvNext).performClick();
        MyApplication app = (MyApplication) activity.getApplication();
        assertEquals(3, app.selectedImages.size());
        for (int i = 0; i < 3; i++) {
            // The editor's list must follow the dragged order, index by index.
            assertEquals(list.get(i).path, app.selectedImages.get(i).imagePath);
        }
        assertEquals(ImageEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextWithOnePhotoShowsTheAlertAndOpensNothing() throws Exception {
        ImageArrangeActivity activity = open(1);
        activity.findViewById(R.id.tvNext).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read from the appcompat alert layout's title view.
        assertEquals("Alert !", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
