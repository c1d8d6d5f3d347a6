// Stand-in for Minecraft (blaze3d): the layout of a vertex, by element names.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record VertexFormat(List<String> elements) {
    public enum Mode {
        LINES,
        TRIANGLES,
        QUADS
    }
}
