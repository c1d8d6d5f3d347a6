// Stand-in for Minecraft (blaze3d): a built mesh, ready to upload.
package com.mojang.blaze3d.vertex;

public class MeshData {
}
