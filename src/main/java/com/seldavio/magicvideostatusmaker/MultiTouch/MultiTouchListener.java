/*
 * Turns touches on one view into translation and uniform scale. A first finger records the start
 * point for dragging. A second finger switches to pinching by recording span and scale, and later
 * moves scale both axes by the span ratio, clamp it and report the size to ScaleNumber. Any finger
 * lifting stops both until a fresh first touch.
 */
package com.seldavio.magicvideostatusmaker.MultiTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view, two fingers pinch-scale it between minimumScale and maximumScale.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Static, so these bounds are shared by every listener instance.
     */
    public static float minimumScale = 0.5f;
    public static float maximumScale = 10.0f;

    private final ScaleNumber scaleNumber;
    private float startRawX, startRawY, startTranslationX, startTranslationY;
    private float startSpan, startScale;
    private boolean moving;

    public MultiTouchListener(ScaleNumber scaleNumber) {
        this.scaleNumber = scaleNumber;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                moving = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The span is measured in the view's own coordinates, which shrink as it grows.
                startSpan = span(event) * view.getScaleX();
                startScale = view.getScaleX();
                moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && startSpan > 0) {
                    // Both spans are brought to unscaled size, so the ratio is the true spread:
                    // fingers 20 apart at scale 1 give startSpan 20, and spreading to 40 gives 1 *
                    // 40 * 1 / 20 = 2.
                    float scale = startScale * span(event) * view.getScaleX() / startSpan;
                    scale = Math.max(minimumScale, Math.min(maximumScale, scale));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // Reports the laid-out width and height times the new scale, the size as
                    // drawn.
                    scaleNumber.scale(view.getWidth() * scale, view.getHeight() * scale);
                } else if (moving) {
                    view.setTranslationX(startTranslationX + event.getRawX() - startRawX);
                    view.setTranslationY(startTranslationY + event.getRawY() - startRawY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // A finger left: no further move until the next first touch, so the view does not jump.
                moving = false;
                startSpan = 0;
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        // Only pointers 0 and 1 count, so a third finger does not change the span.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
