// Stand-in for Minecraft (blaze3d): what takes a vertex's elements.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer setUv(float u, float v);

    VertexConsumer setColor(int argb);
}
