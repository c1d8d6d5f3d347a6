// Stand-in for rimulib: one fullscreen post pass, a program name and the uniforms it sets before drawing.
package cyou.rimuru.rimulib.mc1211.client.render;

import java.util.function.Consumer;

public record PostPass(String program, Consumer<Uniforms> setup) {
}
