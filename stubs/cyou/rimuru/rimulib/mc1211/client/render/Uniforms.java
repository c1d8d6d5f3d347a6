// Stand-in for rimulib: the uniform setter handed to a post pass before it draws.
package cyou.rimuru.rimulib.mc1211.client.render;

public interface Uniforms {
    void f1(String name, float value);

    void f4(String name, float x, float y, float z, float w);

    void vec4s(String name, float[] values);

    void texture(String uniformName, String catalogLocation);

    void glTexture(String uniformName, int textureId);
}
