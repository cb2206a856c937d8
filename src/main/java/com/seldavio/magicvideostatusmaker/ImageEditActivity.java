/*
 * Lets the user step through the selected images one at a time, apply a filter, place stickers and
 * then save the composed frame before moving on to the video editor. The frame shown in
 * flMainFrame is drawn into a bitmap, trimmed of its transparent edges and written as a new JPEG,
 * and the matching entry in MyApplication's image list is pointed at that file. Picking another
 * image in the strip saves the current frame (index lastPos) before loading the picked one (index
 * pos). Filter thumbnails are built on a worker thread and handed to their adapter on the UI
 * thread. Stickers are child views of flMainFrame, so they are part of every saved frame.
 */
package com.seldavio.magicvideostatusmaker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.seldavio.magicvideostatusmaker.Bitmapmasktouch.MyAppComponentmodel;
import com.seldavio.magicvideostatusmaker.Bitmapmasktouch.MyAppStickerView;
import com.seldavio.magicvideostatusmaker.MultiTouch.MultiTouchListener;
import com.seldavio.magicvideostatusmaker.MultiTouch.ScaleNumber;
import com.seldavio.magicvideostatusmaker.magicAdapter.FilterImageAdapter;
import com.seldavio.magicvideostatusmaker.magicAdapter.ThumbnailsAdapter;
import com.seldavio.magicvideostatusmaker.pojo.ImageData;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImageEditActivity extends AppCompatActivity implements ThumbnailsAdapter.ThumbnailsAdapterListener, MyAppStickerView.TouchEventListener {

    Date currentDate;
    /**
     * Start of the ad interval, set in onCreate and again after each interstitial; loadPreview
     * measures elapsed time from here.
     */
    Date adIntervalStart;
    long diffInMs;
    /**
     * Static, so the last measured gap is shared by every instance of this activity.
     */
    static long diffInSec;
    /**
     * When true, the back key and the back arrow both go through done(), which returns RESULT_OK
     * and finishes instead of opening the video editor.
     */
    public boolean isFromPreview = false;
    private ArrayList<ImageData> arrayList;
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static ImageEditActivity instance;
    /**
     * Half-size decode of the frame now shown; each filter starts from a fresh copy of it.
     */
    private Bitmap mBitmap;
    /**
     * Index of the frame now shown, whose composed result is saved before another frame loads.
     */
    public int lastPos = 0;
    public boolean isChange = false;
    private FilterImageAdapter.ItemClickCallback itemClickCallback;
    public ImageView img_Load;
    public ImageView img_Load_old;
    public ImageView img_Load_blur;
    public FrameLayout flMainFrame;
    private RecyclerView rv_Filter;
    private FilterImageAdapter selectedImageAdapter;
    private RecyclerView thumbnails;
    public ThumbnailsAdapter thumbnailsAdapter;
    public List<ThumbnailItem> thumbnailItemList;
    public View currentSticker;
    public float x, y;
    private Bitmap filteredImage;
    int rotation = 0;
    Matrix matrix_old = new Matrix();
    private MyApplication application;

    // load native image filters library
    static {
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // isEditModeEnable is set here and cleared in done(); the image list must be fetched
        // before bindView, which reads its first entry.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        ButterKnife.bind(this);
        instance = this;
        application = MyApplication.getInstance();
        application.isEditModeEnable = true;
        arrayList = application.getSelectedImages();
        bindView();
        adIntervalStart = new Date();

    }

    /**
     * Finds the views, shows the first image, wires touch gestures on it, and sets up both strips
     * and the toolbar buttons.
     */
    public void bindView() {
        flMainFrame = findViewById(R.id.flMainFrame);
        img_Load = findViewById(R.id.img_Load);
        img_Load_blur = findViewById(R.id.img_Load_blur);
        img_Load_old = findViewById(R.id.img_Load_old);
        // An empty list or a missing file throws inside this try and leaves the image views
        // unfilled.
        try {
            File f = new File(arrayList.get(0).imagePath);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // inSampleSize 2 halves width and height, so a 4000×3000 photo decodes to 2000×1500, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            options.inPurgeable = true;
            mBitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            // The file is shared through the FileProvider authority made of the package name plus
            // ".provider"; a path outside that provider's configured roots throws
            // IllegalArgumentException.
            Uri imageUri = FileProvider.getUriForFile(ImageEditActivity.this, getPackageName() + ".provider", f);
            Glide.with(this).load(imageUri).into(img_Load);
            // The same image goes into the background view, loaded at only 18×18 pixels.
            Glide.with(this).load(imageUri).override(18, 18).into(img_Load_blur);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Captures the image view's matrix before any touch gesture has changed it.
        matrix_old = img_Load.getMatrix();
        // Touch gestures on the image are handled by MultiTouchListener; its scale callback does
        // nothing here.
        img_Load.setOnTouchListener(new MultiTouchListener(new ScaleNumber() {
                                                               @Override
                                                               public void scale(float width, float height) {

                                                               }
                                                           }

        ));

        // Runs when an image in the strip is picked: hides sticker borders, saves the composed
        // current frame, then loads the picked image with its position, scale and rotation reset.
        itemClickCallback = new FilterImageAdapter.ItemClickCallback() {
            @Override
            public void onItemClicked(int pos) {
                hideStickerBorders();
                isChange = true;
                if (isChange) {

                    // pos is stored first so onFilterSelected reads the picked image; a failed
                    // save puts it back to lastPos.
                    ImageEditActivity.this.pos = pos;
                    ImageData selectedImage = application.selectedImages.get(lastPos);
                    // Null when the whole frame is transparent; compress then throws, the catch
                    // below skips its return, and the picked frame loads without a save.
                    Bitmap myImage = getMainFrameBitmap();

                    // Frames go to the app-name/Image folder in public external storage; if it
                    // can't be created, the FileOutputStream below throws and the catch handles
                    // it.
                    File path = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name) + "/Image/");
                    path.mkdirs();
                    // The name has one-second precision, "IMG" plus 14 digits. A later save in the
                    // same second gets a numbered suffix, so no saved frame is overwritten.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String strDate = simpleDateFormat.format(new Date());
                    File file = new File(path, "IMG" + strDate + ".jpeg");
                    for (int n = 1; file.exists(); n++) file = new File(path, "IMG" + strDate + "_" + n + ".jpeg");
                    String fileName = file.getAbsolutePath();
                    try (OutputStream fOut = new FileOutputStream(file)) {
                        if (!myImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) throw new IOException("JPEG not written");
                        fOut.flush();
                        fOut.close();
                        // The entry is repointed only after a complete write, so a failed save
                        // leaves its old path in place.
                        selectedImage.imagePath = fileName;

                        selectedImage.imageAlbum = getString(R.string.app_name);
                        application.selectedImages.set(lastPos, selectedImage);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // The partial file is removed so no broken JPEG is left behind.
                        file.delete();
                        // A frame that was shown but not saved keeps the user on it, with its edits.
                        if (myImage != null) {
                            ImageEditActivity.this.pos = lastPos;
                            Toast.makeText(ImageEditActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // The picked image is decoded at half size like the first one, so later
                    // filters apply to it.
                    File f2 = new File(arrayList.get(pos).imagePath);
                    final BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inJustDecodeBounds = false;
                    options2.inSampleSize = 2;
                    options2.inPurgeable = true;
                    mBitmap = BitmapFactory.decodeFile(f2.getAbsolutePath(), options2);
                    try {
                        Uri imageUri = FileProvider.getUriForFile(ImageEditActivity.this, getPackageName() + ".provider", f2);
                        img_Load.setRotation(0);
                        Glide.with(ImageEditActivity.this).load(imageUri).into(img_Load);
                        // Clamps 1 into MultiTouchListener's range from minimumScale to
                        // maximumScale, so the frame starts at normal size unless 1 lies outside
                        // it; with a minimum of 1.5 it would start at 1.5.
                        float scaleFactor = Math.max(MultiTouchListener.minimumScale, Math.min(MultiTouchListener.maximumScale, 1));
                        img_Load.setScaleX(scaleFactor);
                        img_Load.setScaleY(scaleFactor);
                        // Position is reset so a drag made on the previous frame doesn't carry
                        // over.
                        img_Load.setX(0);
                        img_Load.setY(0);
                        Glide.with(ImageEditActivity.this).load(imageUri).override(18, 18).into(img_Load_blur);


                        // lastPos moves only when the load succeeds, so after a failure the next
                        // save still goes to the old index.
                        lastPos = pos;
                        isChange = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    File f2 = new File(arrayList.get(pos).imagePath);
                    final BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inJustDecodeBounds = false;
                    options2.inSampleSize = 2;
                    options2.inPurgeable = true;
                    mBitmap = BitmapFactory.decodeFile(f2.getAbsolutePath(), options2);
                    try {
                        Uri imageUri = FileProvider.getUriForFile(ImageEditActivity.this, getPackageName() + ".provider", f2);
                        Glide.with(ImageEditActivity.this).load(imageUri).into(img_Load);
                        Glide.with(ImageEditActivity.this).load(imageUri).into(img_Load_old);
                        Glide.with(ImageEditActivity.this).load(imageUri).override(18, 18).into(img_Load_blur);
                        lastPos = pos;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Rebinds every item of the strip, then removes the edit icon from each sticker.
                selectedImageAdapter.notifyDataSetChanged();
                int iCount = flMainFrame.getChildCount();
                for (int i = 0; i < iCount; i++) {
                    View view = flMainFrame.getChildAt(i);
                    if (view instanceof MyAppStickerView) {
                        ((MyAppStickerView) view).removeIcon();
                    }
                }
            }
        };
        selectedImageAdapter = new FilterImageAdapter(this, itemClickCallback);
        rv_Filter = findViewById(R.id.rv_Filter);
        rv_Filter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_Filter.setItemAnimator(new DefaultItemAnimator());
        rv_Filter.setAdapter(selectedImageAdapter);
        // All filter thumbnails use this drawable as their preview image, not the photo.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.if_filter);
        filteredImage = icon.copy(Bitmap.Config.ARGB_8888, true);
        thumbnails = findViewById(R.id.thumbnails);

        // A single horizontal row, so the thumbnails scroll sideways.
        final GridLayoutManager layoutManager = new GridLayoutManager(ImageEditActivity.this, 1, RecyclerView.HORIZONTAL, false);
        thumbnailItemList = new ArrayList<>();
        thumbnailsAdapter = new ThumbnailsAdapter(getApplicationContext(), thumbnailItemList, arrayList, this);
        thumbnails.setLayoutManager(layoutManager);
        thumbnails.setItemAnimator(new DefaultItemAnimator());
        thumbnails.setAdapter(thumbnailsAdapter);
        // Started once the list and adapter exist, as the worker thread fills that list.
        prepareThumbnail(icon);
        ImageView imgBack = findViewById(R.id.imgBack);
        RelativeLayout toolbar_done = findViewById(R.id.toolbar_done);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isFromPreview set, the arrow returns through done() just like the hardware
                // back key.
                if (!isFromPreview) {
                    onBackPressed();
                } else {
                    done();
                }
            }
        });
        toolbar_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done();
            }
        });
    }

    /**
     * Index of the image picked in the strip; onFilterSelected reads the image at this index.
     */
    public int pos = 0;

    private void done() {

        // Borders are hidden before anything is captured, so they don't appear in a saved frame.
        hideStickerBorders();
        // Cleared before leaving, so MyApplication no longer reports edit mode.
        application.isEditModeEnable = false;
        if (isFromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {

            loadPreview();


        }
    }

    /**
     * Reads the EXIF orientation from imagePath and maps the 90, 180 and 270 tags to those
     * degrees; every other value, including the mirrored tags, and any read error give 0. The Uri
     * is used only to notify content observers.
     */
    public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Saves the current frame, then opens VideoEditActivity; a shown frame that cannot be saved
     * keeps the user here. An interstitial comes first when at least 20 s have passed since
     * adIntervalStart.
     */
    private void loadPreview() {
        try {
            isChange = true;
            if (isChange) {
                // Same save as in the strip callback: capture the frame, write a fresh JPEG,
                // repoint the entry at lastPos.
                ImageData selectedImage = application.selectedImages.get(lastPos);
                Bitmap myImage = getMainFrameBitmap();
                File path = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name) + "/Image/");
                path.mkdirs();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String strDate = simpleDateFormat.format(new Date());
                File file = new File(path, "IMG" + strDate + ".jpeg");
                for (int n = 1; file.exists(); n++) file = new File(path, "IMG" + strDate + "_" + n + ".jpeg");
                String fileName = file.getAbsolutePath();
                try (OutputStream fOut = new FileOutputStream(file)) {
                    if (!myImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) throw new IOException("JPEG not written");
                    fOut.flush();
                    fOut.close();
                    selectedImage.imagePath = fileName;
                    selectedImage.imageAlbum = getString(R.string.app_name);
                    application.selectedImages.set(lastPos, selectedImage);
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                    // A null capture (a fully transparent frame) does not stop here and still goes
                    // on to the video editor without a save.
                    if (myImage != null) {
                        Toast.makeText(ImageEditActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // toSeconds truncates: 19.9 s gives 19, so no ad. adIntervalStart is reset only
                // after an ad, so the next ad needs another 20 s.
                currentDate = new Date();
                diffInMs = (currentDate.getTime() - adIntervalStart.getTime());
                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                // For example, 25 s since adIntervalStart shows the interstitial and opens the
                // editor from its callback, while 8 s opens the editor at once.
                if (diffInSec >= 20) {

                    // The video editor starts only when the ad callback fires.
                    loadintertialads.getInstance().displayInterstitial(ImageEditActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            Intent intent = new Intent(ImageEditActivity.this, VideoEditActivity.class);
                            startActivity(intent);
                            isChange = false;
                            adIntervalStart = new Date();

                        }
                    });
                } else {
                    Intent intent = new Intent(ImageEditActivity.this, VideoEditActivity.class);
                    startActivity(intent);
                    isChange = false;
                }
            } else {

                if (diffInSec >= 20) {
                    loadintertialads.getInstance().displayInterstitial(ImageEditActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(new Intent(ImageEditActivity.this, VideoEditActivity.class));
                            adIntervalStart = new Date();
                        }
                    });
                } else {
                    startActivity(new Intent(ImageEditActivity.this, VideoEditActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // From preview, back saves nothing and returns RESULT_OK through done().
        if (!this.isFromPreview) {
            super.onBackPressed();
        } else {
            done();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On a new thread, builds one unfiltered 150×150 thumbnail plus one per filter in the pack
     * from the given bitmap, then replaces the adapter's list with the processed results.
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        Runnable r = new Runnable() {
            public void run() {
                Bitmap thumbImage;
                int thumbnailWidth = 150;

                // Scaled to a 150×150 square whatever the source's aspect ratio, without bilinear
                // filtering.
                thumbImage = Bitmap.createScaledBitmap(bitmap, thumbnailWidth, thumbnailWidth, false);
                if (thumbImage == null) {
                    return;
                }
                // ThumbnailsManager keeps a static list, so it is cleared first or a second call
                // would append to the old thumbs.
                ThumbnailsManager.clearThumbs();

                // The first item has no filter and stands for the original.
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = thumbImage;
                ThumbnailsManager.addThumb(thumbnailItem);

                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    ThumbnailsManager.addThumb(tI);
                }

                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(getApplicationContext());

                // The thumbs are made on the worker thread; the adapter's list changes only on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thumbnailItemList.clear();
                        thumbnailItemList.addAll(thumbs);
                        thumbnailsAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        new Thread(r).start();
    }

    @Override
    public void onFilterSelected(Filter filter) {
        try {
            final File file = new File(arrayList.get(pos).imagePath);
            Uri imageUri = FileProvider.getUriForFile(ImageEditActivity.this, getPackageName() + ".provider", file);
            rotation = getCameraPhotoOrientation(this, imageUri, arrayList.get(pos).imagePath);
            // A zero rotation leaves the view's current rotation; the strip callback resets it to
            // 0 on each frame change.
            if (rotation != 0) {
                img_Load.setRotation(rotation);
            }
            // Copied as a mutable ARGB_8888 bitmap; mBitmap itself is never handed to the filter.
            filteredImage = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
            img_Load.setImageBitmap(filter.processFilter(filteredImage));
            isChange = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 27 with RESULT_OK and a non-null Intent adds a sticker; the Intent's
        // contents are not read.
        if (requestCode == 27) {

            if (resultCode == RESULT_OK) {

                if (data != null) {


                    MyAppComponentmodel myAppComponentmodel = new MyAppComponentmodel();
                    // Centred 140 dp square: with density 3 and a 1080×1920 frame, 70 dp is 210
                    // px, giving x 330, y 750 and a 420 px side.
                    myAppComponentmodel.setPOS_X(flMainFrame.getWidth() / 2 - dpToPx(this, 70));
                    myAppComponentmodel.setPOS_Y(flMainFrame.getHeight() / 2 - dpToPx(this, 70));


                    myAppComponentmodel.setWIDTH(dpToPx(this, 140));
                    myAppComponentmodel.setHEIGHT(dpToPx(this, 140));
                    myAppComponentmodel.setROTATION(0f);
                    myAppComponentmodel.setRES_ID(0);
                    myAppComponentmodel.setCOLORTYPE("white");
                    myAppComponentmodel.setTYPE("STICKER");

                    MyAppStickerView imageView = new MyAppStickerView(this);
                    imageView.setComponentInfo(myAppComponentmodel);

                    // As a child of flMainFrame it is drawn into every saved frame, and this
                    // activity receives its touch callbacks.
                    this.flMainFrame.addView(imageView);
                    imageView.setOnTouchCallbackListener(this);
                    imageView.setBorderVisibility(true);
                    isChange = true;
                }
            }
        }

    }

    /**
     * Uses the system display density, not the context's, and truncates: density 2.625 and 70 dp
     * give 183.75, so 183 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    public void onEdit(View sticker, String str_color) {
        // "gone" only records the sticker as current and leaves every border unchanged.
        if (str_color.equals("gone")) {
            if (sticker != this.currentSticker) {
                this.currentSticker = sticker;
            }
            return;
        }
        visibleIs();
    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onTouchDown(View v) {
        // Touching a different sticker hides every border first; touching the current one changes
        // nothing.
        if (v != this.currentSticker) {
            hideStickerBorders();
            this.currentSticker = v;
        }
    }

    @Override
    public void onTouchUp(View v) {
        visibleIs();
    }

    private void visibleIs() {
        if (this.currentSticker instanceof MyAppStickerView) {
            ((MyAppStickerView) this.currentSticker).getColorType().equals("white");
        }
    }

    public void hideStickerBorders() {
        // Children of the frame that aren't stickers, such as the image views, are skipped.
        int iCount = flMainFrame.getChildCount();
        for (int i = 0; i < iCount; i++) {
            View view = flMainFrame.getChildAt(i);
            if (view instanceof MyAppStickerView) {
                ((MyAppStickerView) view).setBorderVisibility(false);
            }
        }
    }

    /**
     * Draws flMainFrame with its images and stickers into a new frame-sized ARGB_8888 bitmap and
     * trims its transparent edges; returns null when nothing is visible.
     */
    private Bitmap getMainFrameBitmap() {
        flMainFrame.setDrawingCacheEnabled(true);
        flMainFrame.buildDrawingCache();

        Bitmap b = Bitmap.createBitmap(flMainFrame.getWidth(), flMainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Areas no child covers keep alpha 0, so the crop below removes them.
        c.drawColor(Color.TRANSPARENT);
        flMainFrame.draw(c);
        return cropBitmapTransparency(b);
    }


    /**
     * Scans every pixel for the bounding box of those with alpha above zero; on a 4×3 bitmap whose
     * only visible pixels are (1,1) and (2,1), minX is 1, maxX 2 and minY and maxY 1, giving a 2×1
     * crop.
     */
    Bitmap cropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // getPixel returns packed ARGB, so the top byte is the alpha.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // With no visible pixel the maxima stay at -1 and the minima at width and height, so this
        // test catches it.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }


}
