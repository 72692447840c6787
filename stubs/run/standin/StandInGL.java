/*
 * Stand-in for the device's GPU (not the game's code): EGL10 and GL20/GL10 answered on the JVM.
 * Fresh ids for shaders, programs, textures and buffers; shaders compile and programs link; no attributes or
 * uniforms are reported; GL_MAX_TEXTURE_SIZE is 4096; drawing calls do nothing.
 */
package standin;

import com.badlogic.gdx.graphics.GL20;
import com.google.android.gles_jni.EGLContextImpl;
import com.google.android.gles_jni.EGLDisplayImpl;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

/**
 * Lazily builds one shared EGL10 proxy and one proxy that is both GL20 and GL10; a single counter
 * supplies every id, so shaders, programs, textures and buffers never share a number.
 */
public final class StandInGL {
    private static final AtomicInteger ids = new AtomicInteger();
    private static EGL egl;
    private static GL20 gl;

    private StandInGL() {
    }

    public static synchronized EGL egl() {
        if (egl == null) {
            egl = (EGL) Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[]{EGL10.class},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "eglChooseConfig":
                                ((int[]) args[4])[0] = 1;
                                return true;
                            case "eglGetDisplay":
                                return new EGLDisplayImpl(1);
                            case "eglGetCurrentContext":
                                return new EGLContextImpl(1);
                            default:
                                return defaultValue(method.getReturnType(), true);
                        }
                    });
        }
        return egl;
    }

    /** One object that is both the GL20 libGDX draws through and the GL10 the renderer callbacks receive. */
    public static synchronized GL20 gl() {
        if (gl == null) {
            gl = (GL20) Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[]{GL20.class, GL10.class},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "glCreateShader":
                            case "glCreateProgram":
                            case "glGenTexture":
                            case "glGenBuffer":
                            case "glGenFramebuffer":
                            case "glGenRenderbuffer":
                                return ids.incrementAndGet();
                            case "glGenTextures":
                            case "glGenBuffers":
                            case "glGenFramebuffers":
                            case "glGenRenderbuffers":
                                if (args[1] instanceof IntBuffer) {
                                    IntBuffer out = (IntBuffer) args[1];
                                    for (int i = 0; i < (int) args[0]; i++) out.put(out.position() + i, ids.incrementAndGet());
                                }
                                return null;
                            case "glGetShaderiv":
                            case "glGetProgramiv":
                                int pname = (int) args[1];
                                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                                return null;
                            case "glGetIntegerv":
                                ((IntBuffer) args[1]).put(0, (int) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                                return null;
                            case "glGetString":
                                return (int) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
                            case "glCheckFramebufferStatus":
                                return GL20.GL_FRAMEBUFFER_COMPLETE;
                            // Every name gets location 0 here, unlike OpenGL ES, which returns -1
                            // for a name the program does not use and distinct locations
                            // otherwise.
                            case "glGetUniformLocation":
                            case "glGetAttribLocation":
                                return 0;
                            default:
                                return defaultValue(method.getReturnType(), false);
                        }
                    });
        }
        return gl;
    }

    private static Object defaultValue(Class<?> type, boolean yes) {
        if (type == boolean.class) return yes;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == String.class) return "";
        return null;
    }
}
