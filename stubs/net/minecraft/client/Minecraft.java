// Stand-in for Minecraft: the client game (one instance), holding the local player, its level and the parts the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final SoundManager soundManager = new SoundManager();
    /**
     * The main target and the window are fixed at 854 by 480 pixels here, unlike Minecraft, where
     * they follow the real window's size.
     */
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final net.minecraft.client.resources.MobEffectTextureManager mobEffectTextures = new net.minecraft.client.resources.MobEffectTextureManager();
    public final net.minecraft.client.renderer.LevelRenderer levelRenderer = new net.minecraft.client.renderer.LevelRenderer();
    private final com.mojang.blaze3d.platform.Window window = new com.mojang.blaze3d.platform.Window(854, 480);
    private final net.minecraft.client.renderer.texture.TextureManager textureManager = new net.minecraft.client.renderer.texture.TextureManager();
    private final net.minecraft.server.packs.resources.ResourceManager resourceManager = new net.minecraft.server.packs.resources.ResourceManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public com.mojang.blaze3d.platform.Window getWindow() {
        return window;
    }

    public net.minecraft.client.renderer.texture.TextureManager getTextureManager() {
        return textureManager;
    }

    public net.minecraft.server.packs.resources.ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** Runs the task on the game thread; the stand-in has one thread, so at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public net.minecraft.client.resources.MobEffectTextureManager getMobEffectTextures() {
        return mobEffectTextures;
    }
}
