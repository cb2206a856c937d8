/*
 * Stand-in for the photo filter library's native part, written for this app and built by
 * android-prepare.sh for the machine that runs the build: applies a 3x4 colour matrix to ARGB pixels.
 */
#include <jni.h>

static int clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (int) v;
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_Filter_applyMatrix(
        JNIEnv *env, jclass cls, jintArray pixels, jfloatArray matrix) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    jfloat *m = (*env)->GetFloatArrayElements(env, matrix, NULL);
    for (jsize i = 0; i < n; i++) {
        float r = (p[i] >> 16) & 255, g = (p[i] >> 8) & 255, b = p[i] & 255;
        int c[3];
        for (int k = 0; k < 3; k++) {
            c[k] = clamp(m[4 * k] * r + m[4 * k + 1] * g + m[4 * k + 2] * b + m[4 * k + 3]);
        }
        p[i] = (p[i] & 0xFF000000) | (c[0] << 16) | (c[1] << 8) | c[2];
    }
    (*env)->ReleaseFloatArrayElements(env, matrix, m, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
