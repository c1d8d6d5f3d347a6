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
        if (level() instanceof ServerLevel level && cyou.rimuru.mrityu.mc1211.boss.l1ll.bankTakesHurt(level, this, source, amount)) return true;
        return super.hurt(source, amount);
    }

    @Override
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        super.die(source);
        // where the mod's ServerPlayerMixin injects (die, TAIL)
        cyou.rimuru.mrityu.mc1211.boss.l1ll.onDeath(this);
    }

    private net.minecraft.world.level.GameType gameMode = net.minecraft.world.level.GameType.SURVIVAL;
    private float lastSentHealth;

    public boolean setGameMode(net.minecraft.world.level.GameType mode) {
        boolean changed = mode != gameMode;
        gameMode = mode;
        // where the mod's ServerPlayerMixin injects (setGameMode, RETURN)
        cyou.rimuru.mrityu.mc1211.boss.l1ll.onGameModeChanged(this);
        return changed;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == net.minecraft.world.level.GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameMode == net.minecraft.world.level.GameType.CREATIVE;
    }

    /** The connection's tick of the player: the health it reports to the client. */
    public void doTick() {
        // where the mod's ServerPlayerMixin redirects getHealth() in doTick: the health reported is the bank's
        lastSentHealth = cyou.rimuru.mrityu.mc1211.boss.l1ll.reportedHealth(this);
    }

    /** Takes over the old body's state: its health too when everything is kept, as on leaving the End. */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        // where the mod's ServerPlayerMixin redirects setHealth(...) in restoreFrom: the health carried over goes to the bank
        if (keepEverything) cyou.rimuru.mrityu.mc1211.boss.l1ll.setHealth(this, that.getHealth());
    }

    public void sendSystemMessage(net.minecraft.network.chat.Component message) {
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }
}
