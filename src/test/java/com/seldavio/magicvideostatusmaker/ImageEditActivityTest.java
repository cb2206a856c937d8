/*
 * Robolectric tests of the edit screen. Each test opens it on one-colour JPEGs placed in
 * MyApplication.selectedImages and checks what the views draw and which files are written. Glide
 * loads, thumbnail builds and saves run off the test's thread, so waitUntil takes turns idling the
 * main looper and sleeping. Colours are compared with near, because JPEG encoding and filtering
 * shift them. Switching photos in the strip, Done and the filters all act on the shown frame, and
 * the tests read the saved copy back from the app's public Image folder.
 */
package com.seldavio.magicvideostatusmaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.seldavio.magicvideostatusmaker.Bitmapmasktouch.MyAppStickerView;
import com.seldavio.magicvideostatusmaker.MultiTouch.MultiTouchListener;
import com.seldavio.magicvideostatusmaker.pojo.ImageData;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.utils.ThumbnailItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    /**
     * Colour of the default sticker drawable at its left edge, mid height, where the border is
     * drawn while the sticker is selected.
     */
    private static final int STICKER = Color.rgb(142, 36, 170);

    /** Writes a 200x150 photo of one colour to external storage, as a camera would. */
    static File photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // Each call gets a fresh temp name, so photos of the same colour never share a file.
        File file = File.createTempFile("photo", ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps one-colour pixels within near's tolerance of the colour.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private MyApplication app;

    /**
     * Each test has its own external storage folder, but FileProvider and Glide keep what they
     * first saw in statics: start each test afresh.
     */
    @After
    public void tearDown() throws Exception {
        forgetStaticState();
    }

    static void forgetStaticState() throws Exception {
        // Drops Glide's singleton so the next test builds a new one on its own cache folder.
        Glide.tearDown();
        // sCache is FileProvider's private static map of path strategies by authority; clearing it
        // makes the next use read the roots again for the new storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private ImageEditActivity open(int... colors) throws Exception {
        // The running application's list is filled directly, and the activity reads it when
        // created.
        app = MyApplication.getInstance();
        for (int color : colors) {
            ImageData data = new ImageData();
            data.setImagePath(photo(color).getPath());
            app.selectedImages.add(data);
        }
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        // Returns once the main photo view draws the first colour at its centre, which means the
        // first Glide load has landed.
        waitUntil(() -> near(colors[0], pixel(activity.img_Load, 0.5f, 0.5f)));
        return activity;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 20 ms looper time and 10 ms real sleep, about 10 s of wall clock,
        // so background threads get real time while posted UI work runs.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** The colour that a view shows at a point given as fractions of its size. */
    private static int pixel(View view, float fx, float fy) {
        // An unlaid view has no size to draw; 0 then matches only colours near black in near.
        if (view.getWidth() == 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (fx * view.getWidth()), (int) (fy * view.getHeight()));
    }

    private static boolean near(int expected, int actual) {
        // Red, green and blue must each differ by less than 40, and alpha is not compared; red
        // against (76, 76, 76) differs by 179 in red and fails.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /** The saved frame of an entry: it must lie under <app_name>/Image/. */
    private Bitmap savedFrame(int index) {
        File file = new File(app.selectedImages.get(index).imagePath);
        // The parent must equal the public folder, so the frame was written there and not beside
        // the source photo.
        assertEquals(Environment.getExternalStoragePublicDirectory("Magic Video Status Maker/Image/"), file.getParentFile());
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void tap(RecyclerView strip, int position) throws InterruptedException {
        // Rows appear only after layout, so wait until the strip has a child at that index.
        waitUntil(() -> strip.getChildCount() > position);
        strip.getChildAt(position).performClick();
    }

    private static void touch(View view, int action, float... xy) {
        // Arguments are x, y pairs, one per pointer, with pointer ids 0, 1 and so on.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Events go straight to the view and the looper is not idled, so posted work waits for the
        // caller.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void opensOnTheFirstPhotoWithStripAndFilterThumbnails() throws Exception {
        ImageEditActivity activity = open(Color.RED, Color.BLUE, Color.GREEN);
        // The blurred backdrop shows the same first photo.
        assertTrue(near(Color.RED, pixel(activity.img_Load_blur, 0.5f, 0.5f)));
        RecyclerView strip = activity.findViewById(R.id.rv_Filter);
        assertEquals(3, strip.getAdapter().getItemCount());
        RecyclerView thumbnails = activity.findViewById(R.id.thumbnails);
        int filters = FilterPack.getFilterPack(activity).size();
        // One plain thumbnail plus one per filter in the pack.
        waitUntil(() -> thumbnails.getChildCount() == 1 + filters);
        // The first thumb is the filter drawable as it is, the next ones are filtered.
        int plain = pixel(thumbnails.getChildAt(0), 0.5f, 0.5f);
        assertNotEquals(plain, pixel(thumbnails.getChildAt(1), 0.5f, 0.5f));

        // A rebuild leaves the shown list alone until the UI thread takes the new thumbs.
        List<ThumbnailItem> shown = new ArrayList<>(activity.thumbnailItemList);
        // Rebuilds from the filter drawable; the loop after it waits for the build to post work to
        // the main looper.
        activity.prepareThumbnail(BitmapFactory.decodeResource(activity.getResources(), R.drawable.if_filter));
        // Up to 5 s of real time for the background build to post to the UI thread.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertEquals(shown, activity.thumbnailItemList);
        // Running the posted task swaps in new thumbnails, as many as before.
        shadowOf(getMainLooper()).idle();
        assertNotEquals(shown, activity.thumbnailItemList);
        assertEquals(1 + filters, activity.thumbnailItemList.size());
    }

    @Test
    public void switchingSavesTheFrameAndShowsTheTappedPhoto() throws Exception {
        ImageEditActivity activity = open(Color.RED, Color.BLUE);
        // Scale 3 lets the test see that a switch puts it back to 1.
        activity.img_Load.setScaleX(3);
        // Tapping entry 1 first saves the frame of entry 0, then loads entry 1.
        tap(activity.findViewById(R.id.rv_Filter), 1);
        assertTrue(near(Color.RED, centre(savedFrame(0))));
        waitUntil(() -> near(Color.BLUE, pixel(activity.img_Load, 0.5f, 0.5f)));
        assertEquals(1f, activity.img_Load.getScaleX(), 0f);
        // lastPos follows the entry now shown.
        assertEquals(1, activity.lastPos);
    }

    @Test
    public void aFrameThatCannotBeSavedKeepsTheUserOnIt() throws Exception {
        ImageEditActivity activity = open(Color.RED, Color.BLUE);
        String photo = app.selectedImages.get(0).imagePath;
        // The save folder leads where no file can be made, even by root.
        File folder = Environment.getExternalStoragePublicDirectory("Magic Video Status Maker/Image");
        // delete succeeds only on an empty folder, so the folder exists and holds nothing after
        // open.
        assertTrue(folder.delete());
        Files.createSymbolicLink(folder.toPath(), Paths.get("/proc/self"));
        tap(activity.findViewById(R.id.rv_Filter), 1);
        // After the failed save the screen stays on entry 0, its path is kept and a toast names
        // the failure.
        assertEquals(0, activity.lastPos);
        assertEquals(photo, app.selectedImages.get(0).imagePath);
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.toolbar_done).performClick();
        // Done saves too, fails the same way and so starts no video screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void twoQuickSwitchesKeepBothFrames() throws Exception {
        ImageEditActivity activity = open(Color.RED, Color.BLUE);
        RecyclerView strip = activity.findViewById(R.id.rv_Filter);
        // Both saves fall in one second of the file names' clock.
        while (System.currentTimeMillis() % 1000 > 200) {
            Thread.sleep(10);
        }
        tap(strip, 1);
        waitUntil(() -> near(Color.BLUE, pixel(activity.img_Load, 0.5f, 0.5f)));
        tap(strip, 0);
        // Both saves land in one second, yet the two entries get different file names.
        assertNotEquals(app.selectedImages.get(0).imagePath, app.selectedImages.get(1).imagePath);
        assertTrue(near(Color.RED, centre(savedFrame(0))));
        // Only checked to decode to a bitmap.
        assertNotNull(savedFrame(1));
    }

    @Test
    public void filterChangesTheShownPhotoKeepsItsRotationAndIsSaved() throws Exception {
        ImageEditActivity activity = open(Color.RED, Color.BLUE);
        ExifInterface exif = new ExifInterface(app.selectedImages.get(0).imagePath);
        // The EXIF tag is written after open, so it is in the file only when the filter is
        // applied.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        RecyclerView thumbnails = activity.findViewById(R.id.thumbnails);
        tap(thumbnails, 1);
        // Runs the work the filter step posted to the main looper.
        shadowOf(getMainLooper()).idle();
        // The first filter of the pack turns the red photo grey.
        int grey = Color.rgb(76, 76, 76);
        assertTrue(near(grey, pixel(activity.img_Load, 0.5f, 0.5f)));
        // The view itself is turned 90 degrees to match the EXIF tag.
        assertEquals(90f, activity.img_Load.getRotation(), 0f);
        tap(activity.findViewById(R.id.rv_Filter), 1);
        // The saved frame carries the filtered colour.
        assertTrue(near(grey, centre(savedFrame(0))));
    }

    @Test
    public void pinchScalesWithinItsBoundsAndOneFingerMoves() throws Exception {
        ImageView photo = open(Color.RED, Color.BLUE).img_Load;
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // Second pointer down, with index 1 packed into the action's pointer-index bits.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 120, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 140, 100);
        // Fingers 20 apart spread to 40: scale 1 * 40 * 1 / 20 = 2.
        assertEquals(2f, photo.getScaleX(), 0.01f);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 1000, 100);
        // Span 900 at scale 2 gives 1 * 900 * 2 / 20 = 90, clamped to maximumScale.
        assertEquals(MultiTouchListener.maximumScale, photo.getScaleX(), 0f);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 101, 100);
        // Span 1 at scale 10 gives 1 * 1 * 10 / 20 = 0.5, held at minimumScale; Y is scaled along
        // with X.
        assertEquals(MultiTouchListener.minimumScale, photo.getScaleY(), 0f);
        touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 101, 100);
        touch(photo, MotionEvent.ACTION_UP, 100, 100);

        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        touch(photo, MotionEvent.ACTION_MOVE, 80, 90);
        // Translation is finger travel from the fresh down, starting from 0: 80 - 50 = 30 and 90 -
        // 50 = 40.
        assertEquals(30f, photo.getTranslationX(), 0f);
        assertEquals(40f, photo.getTranslationY(), 0f);
    }

    @Test
    public void stickerIsCentredSelectedByTouchMovedAndSavedWithoutBorder() throws Exception {
        ImageEditActivity activity = open(Color.RED, Color.BLUE);
        int before = activity.flMainFrame.getChildCount();
        // Request code 27 with a cancel, or with no data, adds no sticker.
        activity.onActivityResult(27, Activity.RESULT_CANCELED, new Intent());
        activity.onActivityResult(27, Activity.RESULT_OK, null);
        assertEquals(before, activity.flMainFrame.getChildCount());

        // Two good results add two stickers at the end of the frame's children, in order.
        activity.onActivityResult(27, Activity.RESULT_OK, new Intent());
        activity.onActivityResult(27, Activity.RESULT_OK, new Intent());
        shadowOf(getMainLooper()).idle();
        MyAppStickerView first = (MyAppStickerView) activity.flMainFrame.getChildAt(before);
        MyAppStickerView second = (MyAppStickerView) activity.flMainFrame.getChildAt(before + 1);
        int size = ImageEditActivity.dpToPx(activity, 140);
        assertEquals(size, first.getWidth());
        // Centred: with size s, left is (frame width - s) / 2, within 1 px.
        assertEquals((activity.flMainFrame.getWidth() - size) / 2f, first.getX(), 1f);
        assertEquals((activity.flMainFrame.getHeight() - size) / 2f, first.getY(), 1f);
        // The border is drawn on the sticker's edge while it is selected.
        assertEquals(Color.WHITE, pixel(first, 0, 0.5f));

        touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        touch(second, MotionEvent.ACTION_MOVE, 40, 30);
        touch(second, MotionEvent.ACTION_UP, 40, 30);
        // Both started centred, so after the drag of 30 and 20 the second is 30 right of and 20
        // below the first.
        assertEquals(first.getX() + 30, second.getX(), 0f);
        assertEquals(first.getY() + 20, second.getY(), 0f);
        // Touching the second hid the first's border, so its edge shows the sticker colour again.
        assertTrue(near(STICKER, pixel(first, 0, 0.5f)));
        assertEquals(Color.WHITE, pixel(second, 0, 0.5f));

        activity.findViewById(R.id.toolbar_done).performClick();
        Bitmap frame = savedFrame(0);
        // One pixel in from the second sticker's left edge shows the sticker colour, so its border
        // was hidden before the frame was saved.
        assertTrue(near(STICKER, frame.getPixel((int) second.getX() + 1, (int) second.getY() + size / 2)));
    }

    @Test
    public void doneSavesAndOpensTheVideoScreen() throws Exception {
        ImageEditActivity activity = open(Color.RED, Color.BLUE);
        activity.findViewById(R.id.toolbar_done).performClick();
        // Done saves the shown photo as frame 0 before starting the video screen.
        assertTrue(near(Color.RED, centre(savedFrame(0))));
        assertEquals(VideoEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromThePreviewReturnsOk() throws Exception {
        ImageEditActivity activity = open(Color.RED, Color.BLUE);
        // With isFromPreview set, Back returns RESULT_OK and finishes.
        activity.isFromPreview = true;
        activity.findViewById(R.id.imgBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
