package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.mrityu.mc1211.boss.ActionKind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** The boss action manager: an action handed in starts on its server's next tick, then steps once a tick until it ends. */
public final class ActionManager {
    private static final List<BossAction> queued = new ArrayList<>();
    private static final List<BossAction> running = new ArrayList<>();

    private ActionManager() {
    }

    public static void submit(BossAction action) {
        queued.add(action);
    }

    /** Whether the boss has an action of this kind queued or running. */
    public static boolean hasAction(ActionKind kind, UUID boss) {
        for (List<BossAction> actions : List.of(queued, running)) {
            for (BossAction action : actions) {
                if (action.kind() == kind && action.bossId().equals(boss)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The server tick: starts the server's queued actions, then steps each running one and drops those that ended. */
    public static void tick(MinecraftServer server) {
        for (Iterator<BossAction> it = queued.iterator(); it.hasNext(); ) {
            BossAction action = it.next();
            if (action.runsOn(server)) {
                it.remove();
                running.add(action);
            }
        }
        running.removeIf(action -> action.runsOn(server) && action.tick());
    }
}
