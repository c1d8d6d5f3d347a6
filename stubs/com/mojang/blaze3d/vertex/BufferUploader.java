// Stand-in for Minecraft (blaze3d): uploads a mesh and draws it with the current shader; the stand-in draws nothing.
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private BufferUploader() {
    }

    public static void drawWithShader(MeshData mesh) {
    }
}
