package com.seldavio.magicvideostatusmaker.MultiTouch;

/**
 * Told the scaled size of the view after each pinch step.
 */
public interface ScaleNumber {

    void scale(float width, float height);
}
