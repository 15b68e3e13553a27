/*
 * A GL20 and GL10 proxy that draws nothing. Unlike real GL, it reports 1 only for compile and link
 * status, writes 4096 for every glGetIntegerv name and returns an empty string for all strings but
 * GL_VERSION.
 */
package jake.adventure.pirateoworld;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Device stand-in for the GPU: a GL20 and GL10 that draws nothing. It hands out new ids, reports
 * shaders compiled and programs linked, a GL ES 2.0 version, a max texture size and complete
 * framebuffers; every other call answers the type's default.
 */
final class GlStandIn {
    private GlStandIn() {
    }

    static GL20 create() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(), new Class<?>[]{GL20.class, GL10.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (type == int.class) return ids.incrementAndGet();
                        IntBuffer buffer = (IntBuffer) args[1];
                        for (int i = 0; i < (int) args[0]; i++) buffer.put(buffer.position() + i, ids.incrementAndGet());
                        return null;
                    }
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (int) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                    }
                    if (name.equals("glGetIntegerv")) {
                        ((IntBuffer) args[1]).put(0, 4096);
                        return null;
                    }
                    if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                    if (name.equals("glGetString") && (int) args[0] == GL20.GL_VERSION) return "OpenGL ES 2.0";
                    if (type == String.class) return "";
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == float.class) return 0f;
                    if (type == long.class) return 0L;
                    return null;
                });
    }
}
