/*
 * Stand-in for the device (not the game's code): replaces Android's EGLContext on the test classpath, whose class
 * initialisation reaches the native EGLImpl. getEGL() answers with the stand-in EGL of standin.StandInGL.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    public static EGL getEGL() {
        return standin.StandInGL.egl();
    }

    public abstract GL getGL();
}
