package com.seldavio.magicvideostatusmaker.pojo;

/**
 * One photo picked by the user, by its file path.
 */
public class imagemodel {

    public String path;
}
