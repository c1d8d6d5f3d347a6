// Stand-in for Minecraft (blaze3d): builds a mesh vertex by vertex; the stand-in keeps nothing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setColor(int argb) {
        return this;
    }

    public MeshData buildOrThrow() {
        return new MeshData();
    }
}
