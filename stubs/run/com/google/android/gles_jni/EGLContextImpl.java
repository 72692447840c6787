/*
 * Stand-in for the device (not the game's code): Android's EGLContextImpl without the native GLImpl,
 * so that EGL10.EGL_NO_CONTEXT can be created on the JVM.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
