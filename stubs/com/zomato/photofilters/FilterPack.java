package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo filter library's filter list, written for this app: a few colour
 * filters, each changing the pixels in its own visible way.
 */
public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        // Grey
        filters.add(new Filter(new float[]{.3f, .59f, .11f, 0, .3f, .59f, .11f, 0, .3f, .59f, .11f, 0}));
        // Sepia
        filters.add(new Filter(new float[]{.39f, .77f, .19f, 0, .35f, .69f, .17f, 0, .27f, .53f, .13f, 0}));
        // Invert
        filters.add(new Filter(new float[]{-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255}));
        // Cool: less red, more blue
        filters.add(new Filter(new float[]{.8f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.2f, 30}));
        return filters;
    }
}
