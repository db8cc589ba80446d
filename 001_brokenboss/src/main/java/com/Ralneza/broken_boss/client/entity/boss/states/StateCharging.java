/*
 * Wind-up state entered when the tired boss is hit: it holds still for 40 ticks while shaking and
 * brightening more and more. It then plays a sound and switches the boss to the repulsing state.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public class StateCharging extends BossState {
    private static final int DURATION = 40;

    public StateCharging(GlitchBoss boss) { super(boss); }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        // Fires on tick 41 and replaces this state, so it only runs once.
        if (this.timer > DURATION) {
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11894_, 0.2f, 3.0f));
            boss.setState(new StateRepulsing(boss));
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        // Shake and brightness rise linearly with progress: at timer 20 progress is 0.5, so the
        // offsets range from -2 to 2 pixels and colour is multiplied by 1.25. At timer 40 the
        // shake reaches 4 pixels and brightness 1.5.
        float progress = (float)this.timer / DURATION;
        int shake = (int)(4 * progress);
        // nextInt needs a positive bound; shake*2+1 is at least 1, so at progress 0 the offset is
        // always 0.
        int sx = random.nextInt(shake * 2 + 1) - shake;
        int sy = random.nextInt(shake * 2 + 1) - shake;
        float brightness = 1.0f + (0.5f * progress);

        RenderSystem.setShaderColor(brightness, brightness, brightness, 1.0f);
        guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, (int)boss.getX() + sx, (int)boss.getY() + sy, (int)boss.getWidth(), (int)boss.getHeight(), 0, 0, 16, 16, 16, 16);
        // Restores the shared shader colour so later draws are not brightened.
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }
}
