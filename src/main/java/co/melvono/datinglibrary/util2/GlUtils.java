/*
 * Reports the largest texture side accepted by the GPU's OpenGL ES 2.0 driver; BitmapUtils uses it
 * to cap decoded image size. A GL query needs a current context, so getMaxTextureSize initialises
 * the default EGL display and picks an RGBA8888 ES2 config. It then makes a throwaway context
 * current on a 100x100 pbuffer, reads the limit and tears everything down.
 */
package co.melvono.datinglibrary.util2;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GlUtils {
    /**
     * Creates a temporary EGL context and queries GL_MAX_TEXTURE_SIZE.
     */
    public static int getMaxTextureSize() {
        // Local copies of the ES2 renderable bit and the context client version attribute, which
        // EGL10 does not define.
        final int EGL_OPENGL_ES2_BIT = 4;
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        int[] version = new int[2];
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, version);

        final int[] attribList = new int[] {
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };

        int[] configsCount = new int[1];
        // With a null array, this call only counts the matching configs; the second call fills an
        // array of that size.
        egl.eglChooseConfig(display, attribList, null, 0, configsCount);

        int configSize = configsCount[0];
        EGLConfig[] configArr = new EGLConfig[configSize];

        egl.eglChooseConfig(display, attribList, configArr, configSize, configsCount);
        // If no config matches, the array is empty and this index throws
        // ArrayIndexOutOfBoundsException.
        EGLConfig config = configArr[0];
        int[] contextAttrs = new int[] {
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };

        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttrs);
        int[] surfaceAttrs = new int[] {
                EGL10.EGL_WIDTH, 100,
                EGL10.EGL_HEIGHT, 100,
                EGL10.EGL_NONE
        };

        EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttrs);
        // The context must be current on this thread before glGetIntegerv has anything to query.
        egl.eglMakeCurrent(display, surface, surface, context);

        final int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // The limit is already copied into maxSize, so the surface, context and display can be
        // released before returning.
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
        return maxSize[0];
    }
}
