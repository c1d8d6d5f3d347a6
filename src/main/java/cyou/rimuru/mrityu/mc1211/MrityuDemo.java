package cyou.rimuru.mrityu.mc1211;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("mrityu")
public final class MrityuDemo {
    public static final Logger LOGGER = LoggerFactory.getLogger(MrityuDemo.class);

    public MrityuDemo(IEventBus modBus, ModContainer container) {
        LOGGER.info("Loading {}", container.getModId());
        if (FMLEnvironment.dist.isClient()) {
            LOGGER.info("Client side");
        }
    }
}
