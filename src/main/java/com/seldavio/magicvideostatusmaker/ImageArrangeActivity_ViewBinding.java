/*
 * Fills and clears the ImageArrangeActivity fields marked with @BindView; ButterKnife.bind(this)
 * in onCreate creates this binding. The constructor finds each view by id under a root view and
 * casts it to the field's type. unbind sets the same three fields back to null so the activity no
 * longer holds them.
 */
package com.seldavio.magicvideostatusmaker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImageArrangeActivity_ViewBinding implements Unbinder {
    private ImageArrangeActivity target;

    @UiThread
    public ImageArrangeActivity_ViewBinding(ImageArrangeActivity target) {
        // Searching from the window's decor view lets ids anywhere in the activity's content be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageArrangeActivity_ViewBinding(ImageArrangeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or has the wrong type, and names the
        // quoted field in the message.
        target.img_recycler = Utils.findRequiredViewAsType(source, R.id.img_recycler, "field 'img_recycler'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageArrangeActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_recycler = null;
        target.ivBack = null;
        target.tvNext = null;
    }
}
