// Stand-in for rimulib: a fullscreen-triangle GL program (built-in vertex shader + the given fragment source).
package cyou.rimuru.rimulib.mc1211.client.render;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public final class ShaderProgram {
    private static final String VERTEX = "#version 330 core\n"
            + "out vec2 texCoord;\n"
            + "void main() {\n"
            + "    vec2 p = vec2((gl_VertexID << 1) & 2, gl_VertexID & 2);\n"
            + "    texCoord = p;\n"
            + "    gl_Position = vec4(p * 2.0 - 1.0, 0.0, 1.0);\n"
            + "}\n";

    public final String name;
    public final int id;
    private final Map<String, Integer> locations = new HashMap<>();

    private ShaderProgram(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /** Reads a fragment source from the class path: "ns:path" means assets/ns/shaders/path.fsh. */
    public static String readSource(String key) {
        int colon = key.indexOf(':');
        String path = colon < 0 ? key : "assets/" + key.substring(0, colon) + "/shaders/" + key.substring(colon + 1) + ".fsh";
        try (InputStream in = ShaderProgram.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("missing shader source " + path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read shader source " + path, e);
        }
    }

    public static ShaderProgram compile(String name, String fragmentSource) {
        int vertex = compileShader(GL20.GL_VERTEX_SHADER, VERTEX, name);
        int fragment = compileShader(GL20.GL_FRAGMENT_SHADER, fragmentSource, name);
        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vertex);
        GL20.glAttachShader(program, fragment);
        GL30.glBindFragDataLocation(program, 0, "fragColor");
        GL20.glLinkProgram(program);
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == 0) {
            String log = GL20.glGetProgramInfoLog(program, 32768);
            GL20.glDeleteProgram(program);
            throw new IllegalStateException(name + ": link failed: " + log);
        }
        return new ShaderProgram(name, program);
    }

    private static int compileShader(int type, String source, String name) {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
            String log = GL20.glGetShaderInfoLog(shader, 32768);
            GL20.glDeleteShader(shader);
            throw new IllegalStateException(name + ": compile failed: " + log);
        }
        return shader;
    }

    /** Uniform location, -1 when the program has no such uniform. */
    public int location(String uniform) {
        return locations.computeIfAbsent(uniform, u -> GL20.glGetUniformLocation(id, u));
    }
}
