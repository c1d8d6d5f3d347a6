package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** When the HUD glow runs its pass: queued boxes, flash and the ambient glow's timing; the frame's state is then cleared. */
class II1IITest {
    private Minecraft minecraft;
    private final AtomicInteger passes = new AtomicInteger();

    @BeforeEach
    void game() {
        minecraft = new Minecraft();
    }

    private int render() {
        passes.set(0);
        II1II.render(passes::incrementAndGet);
        return passes.get();
    }

    @Test
    void ambientGlowDrawsWhileRisingButItsDecayOnlyBoostsBoxes() {
        II1II.addAmbientGlow(0.05F, 0.12F, 0.7F, 0.8F);
        assertEquals(1, render());
        // The decay phase only raises the pulse, which alone draws nothing ...
        II1II.addAmbientGlow(0.5F, 0.12F, 0.7F, 0.8F);
        assertEquals(0, render());
        // ... but it still lets a queued box through.
        II1II.addAmbientGlow(0.5F, 0.12F, 0.7F, 0.8F);
        II1II.addBox(new GuiGraphics(), 10.0F, 10.0F, 4.0F, 4.0F, 0xFFF0B8, 0.5F);
        assertEquals(1, render());
        // Each frame starts empty.
        assertEquals(0, render());
    }

    @Test
    void skipsFaintBoxesAndTheHiddenHud() {
        II1II.addBox(new GuiGraphics(), 0.0F, 0.0F, 4.0F, 4.0F, 0xFFFFFF, 0.0F);
        assertEquals(0, render());
        II1II.addFlash(0.4F);
        minecraft.options.hideGui = true;
        assertEquals(0, render());
        II1II.addFlash(0.4F);
        minecraft.options.hideGui = false;
        assertEquals(1, render());
    }
}
