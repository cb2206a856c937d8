package com.seldavio.magicvideostatusmaker;

import android.app.Application;

import com.seldavio.magicvideostatusmaker.pojo.ImageData;

import java.util.ArrayList;

/**
 * Holds the photos handed from the arrange screen to the edit screen, in their arranged order.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public ArrayList<ImageData> selectedImages = new ArrayList<>();
    public boolean isEditModeEnable = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }
}
