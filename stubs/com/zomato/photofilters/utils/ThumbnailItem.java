package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Stand-in for the photo filter library's thumbnail entry, written for this app. Without a filter
 * of its own it holds one that leaves the image as it is.
 */
public class ThumbnailItem {

    public Bitmap image;
    public Filter filter = new Filter();
}
