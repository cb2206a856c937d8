/*
 * Plain data holder for one sticker, read by MyAppStickerView.setComponentInfo to size, place and
 * turn the view and to pick its image; each getter returns what its setter last stored, with no
 * checks or defaults beyond Java's zero and null.
 */
package com.seldavio.magicvideostatusmaker.Bitmapmasktouch;

/**
 * Where a sticker stands in the frame, its size in pixels, its turn in degrees and its image.
 */
public class MyAppComponentmodel {

    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    /**
     * Degrees, passed straight to View.setRotation, which turns the view about its pivot.
     */
    private float ROTATION;
    /**
     * Drawable resource id; MyAppStickerView shows its own sticker drawable when this is 0.
     */
    private int RES_ID;
    private String COLORTYPE;
    private String TYPE;

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public int getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(int RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getCOLORTYPE() {
        return COLORTYPE;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        this.COLORTYPE = COLORTYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
