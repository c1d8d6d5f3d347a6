// Stand-in for Minecraft: a player connected to the server.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public net.minecraft.server.network.ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // where the mod's ServerPlayerMixin injects (hurt, HEAD): the player bank may take the damage
        if (level() instanceof ServerLevel level && cyou.rimuru.mrityu.mc1211.boss.l1ll.do__13(level, this, source, amount)) return true;
        return super.hurt(source, amount);
    }

    @Override
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        super.die(source);
        // where the mod's ServerPlayerMixin injects (die, TAIL)
        cyou.rimuru.mrityu.mc1211.boss.l1ll.do__20(this);
    }

    public void sendSystemMessage(net.minecraft.network.chat.Component message) {
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }
}
