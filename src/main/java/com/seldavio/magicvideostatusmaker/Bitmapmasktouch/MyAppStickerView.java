/*
 * Shows one sticker as a FrameLayout with two children: an image filling it at index 0 and a
 * delete icon pinned top right. setComponentInfo must run first, since it sizes, places and turns
 * the view, sets the image and stores the model that getColorType reads. A touch down calls the
 * listener, then shows the border and icon; moves drag the view by the finger's screen offset; an
 * up calls the listener again. Tapping the icon takes the sticker out of its parent, then calls
 * onDelete.
 */
package com.seldavio.magicvideostatusmaker.Bitmapmasktouch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seldavio.magicvideostatusmaker.R;

/**
 * A sticker on the edit frame: placed from its MyAppComponentmodel, moved by dragging, with a
 * border and a delete icon while it is selected.
 */
public class MyAppStickerView extends FrameLayout {

    private final ImageView icon;
    private final Paint borderPaint = new Paint();
    private boolean borderVisible;
    private MyAppComponentmodel componentInfo;
    private TouchEventListener listener;
    private float startRawX, startRawY, startX, startY;

    public interface TouchEventListener {
        void onEdit(View view, String str);

        void onDelete();

        void onTouchDown(View view);

        void onTouchUp(View view);
    }

    public MyAppStickerView(Context context) {
        super(context);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // Stroke of 2 dp: 2 px at density 1, 6 px at density 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // The sticker image must stay the first child added, because setComponentInfo reaches it
        // with getChildAt(0).
        addView(new ImageView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_delete);
        icon.setVisibility(GONE);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MyAppStickerView.this);
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        addView(icon, new LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.RIGHT));
    }

    public void setComponentInfo(MyAppComponentmodel info) {
        componentInfo = info;
        setLayoutParams(new LayoutParams(info.getWIDTH(), info.getHEIGHT()));
        setX(info.getPOS_X());
        setY(info.getPOS_Y());
        setRotation(info.getROTATION());
        ((ImageView) getChildAt(0)).setImageResource(info.getRES_ID() != 0 ? info.getRES_ID() : R.drawable.sticker);
    }

    public String getColorType() {
        return componentInfo.getCOLORTYPE();
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        icon.setVisibility(visible ? VISIBLE : GONE);
        invalidate();
    }

    public void removeIcon() {
        icon.setVisibility(GONE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the border lies over the image.
        super.dispatchDraw(canvas);
        if (borderVisible) {
            // Insetting by half the stroke keeps the whole line inside the view: with a 2 px
            // stroke the left edge is drawn at x = 1 and paints columns 0 and 1.
            float inset = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates are used because the view's own coordinates move with it
                // while it is dragged.
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startX = getX();
                startY = getY();
                // The listener hides the other stickers' borders first; this one then shows its own.
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // New position is the start position plus finger travel: a down at raw (10, 10),
                // then a move to (40, 30), shifts the sticker 30 right and 20 down.
                setX(startX + event.getRawX() - startRawX);
                setY(startY + event.getRawY() - startRawY);
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp(this);
                }
                break;
        }
        // Consuming every event keeps the gesture's later moves and up coming to this view.
        return true;
    }
}
