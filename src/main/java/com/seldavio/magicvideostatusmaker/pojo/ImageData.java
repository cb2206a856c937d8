package com.seldavio.magicvideostatusmaker.pojo;

/**
 * One photo handed to the edit screen; after an edit is saved, imagePath points at the saved frame.
 */
public class ImageData {

    public String imagePath;
    public String imageAlbum;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
