// Stand-in for the GPU and for GLSurfaceView's render thread, which Robolectric does not run:
// a GL10 that draws nothing (glGenTextures hands out fresh ids) and the loop that makes the
// thread's calls on the renderer: a surface created and sized, then frames at the display's pace.
package standin;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class GLThreadStandIn {
    /** About 60 frames a second. */
    public static final long FRAME_MILLIS = 16;

    private final GLSurfaceView.Renderer renderer;
    private final GL10 gl;
    private int nextTextureId = 1;

    public GLThreadStandIn(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        int[] ids = (int[]) args[1];
                        for (int i = 0; i < (int) args[0]; i++)
                            ids[(int) args[2] + i] = nextTextureId++;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class)
                        return false;
                    if (type == int.class)
                        return 0;
                    return null;
                });
    }

    public void createSurface(int width, int height) {
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, width, height);
    }

    public void drawFrames(int count) {
        for (int i = 0; i < count; i++) {
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            renderer.onDrawFrame(gl);
        }
    }
}
