package com.seldavio.magicvideostatusmaker.pojo;

import java.util.ArrayList;

/**
 * The photos picked by the user, filled by the picker screen and arranged by ImageArrangeActivity.
 */
public class selectimgmodel {

    private static final selectimgmodel instance = new selectimgmodel();

    public ArrayList<imagemodel> AddImgList = new ArrayList<>();

    public static selectimgmodel getInstance() {
        return instance;
    }
}
