/*
 * Lets the user reorder the photos already picked, in a two-column grid, and then hands them on
 * for editing. onCreate takes the shared list from the selectimgmodel singleton, wraps the adapter
 * in an ItemTouchHelper so requestDrag can start drags, and sets up the Next handler. The adapter
 * is given this activity as its StartDragListener. Next rebuilds MyApplication.selectedImages from
 * the list's paths in their current order, then opens ImageEditActivity behind an interstitial ad,
 * or shows an alert when too few photos are left.
 */
package com.seldavio.magicvideostatusmaker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldavio.magicvideostatusmaker.magicAdapter.ImageAdapter;
import com.seldavio.magicvideostatusmaker.pojo.ImageData;
import com.seldavio.magicvideostatusmaker.pojo.imagemodel;
import com.seldavio.magicvideostatusmaker.pojo.selectimgmodel;

import java.util.ArrayList;

public class ImageArrangeActivity extends AppCompatActivity implements StartDragListener {


    @BindView(R.id.img_recycler)
    RecyclerView img_recycler;
    ImageAdapter adapter;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvNext)
    RelativeLayout tvNext;

    private MyApplication application;

    /**
     * The empty list is replaced in onCreate by the singleton's own list object, so any in-place
     * reordering of it is also seen through selectimgmodel.
     */
    ArrayList<imagemodel> imageList = new ArrayList<>();

    /**
     * Created only when onCreate finds at least one image; requestDrag depends on it.
     */
    ItemTouchHelper touchHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_arrange);
        ButterKnife.bind(this);
        application = MyApplication.getInstance();
        // This may be null or empty; in that case no adapter or touch helper is set up and the
        // grid stays blank.
        imageList = selectimgmodel.getInstance().AddImgList;
        LinearLayout adcontainer = findViewById(R.id.adView);
        adcontainer.addView(loadintertialads.getInstance().banner(this));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (imageList!=null && imageList.size() > 0) {
            adapter = new ImageAdapter(imageList, ImageArrangeActivity.this,this);
            img_recycler.setLayoutManager(new GridLayoutManager(this, 2));
            img_recycler.setItemAnimator(new DefaultItemAnimator());

            // ItemMoveCallback forwards drag moves to the adapter; the helper must be attached to
            // the RecyclerView before any drag can start.
            ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(img_recycler);

            img_recycler.setAdapter(adapter);


        }


        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectimgmodel.getInstance().AddImgList = imageList;



                    // Clearing first keeps repeated taps from piling up entries: tapping twice
                    // with 3 images leaves 3 entries, not 6.
                    application.selectedImages.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        ImageData data = new ImageData();
                        data.setImagePath(imageList.get(i).path);
                        application.selectedImages.add(data);
                    }

                    // Two or more images go on: 3 images lead to the ad and then the edit screen,
                    // while 1 image brings up the alert.
                    if (application.selectedImages.size() > 1) {

                        // The edit screen is started only from the ad callback, so navigation
                        // waits until loadintertialads calls back.
                        loadintertialads.getInstance().displayInterstitial(ImageArrangeActivity.this, new loadintertialads.MyCallback() {
                            @Override
                            public void callbackCall() {
                                Intent intent = new Intent(ImageArrangeActivity.this, ImageEditActivity.class);
                                startActivity(intent);
                            }
                        });

                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ImageArrangeActivity.this);
                        alertDialogBuilder.setTitle("Alert !");
                        alertDialogBuilder.setMessage("Required More Than 2 Photos !");
                        alertDialogBuilder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = alertDialogBuilder.create();
                        alert.show();
                    }
                }catch (Exception e){
                    // For example, a null imageList makes imageList.size() throw, and the handler
                    // ends up here.
                    Toast.makeText(application,"No Images Found",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * The adapter calls this through StartDragListener to begin a drag on the touched row.
     */
    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }
}
