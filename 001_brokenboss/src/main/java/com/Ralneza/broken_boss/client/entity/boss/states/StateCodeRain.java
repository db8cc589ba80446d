/*
 * Runs a timed attack that repeats a 60-tick cycle. The boss eases to the horizontal centre and
 * hovers near the top, jerks upward, and then on one tick shakes the battle screen, plays a sound
 * and drops ten falling projectiles from above the screen. Projectiles go to the shared
 * BossBattleScreen instance, and glitchTimer drives the render flicker. Once the inherited timer
 * passes DURATION, the boss starts its next attack.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.porjectile.FallingBlockProjectile;
import com.Ralneza.broken_boss.client.entity.porjectile.FallingTntProjectile;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public class StateCodeRain extends BossState {
    private static final int DURATION = 250;
    private int attackCycle = 0;
    private int glitchTimer = 0;

    public StateCodeRain(GlitchBoss boss) {
        super(boss);
    }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        glitchTimer++;

        // Boss hovers at Top Center
        double targetX = screenWidth / 2.0 - boss.getWidth() / 2.0;

        // Each tick closes 10% of the horizontal gap, so a 100 px gap becomes 90 and then 81,
        // settling without overshoot.
        boss.x += (targetX - boss.getX()) * 0.1;

        attackCycle++;
        // Ticks 1-39 hover, 40-44 rise, 45 fires, and 46-59 leave y unchanged; at 60 the counter
        // resets, so one volley falls every 60 ticks.
        if (attackCycle < 40) {
            // Hover
            double hoverY = 60;
            boss.y += (hoverY - boss.getY()) * 0.05;
        } else if (attackCycle < 45) {
            // Charge
            double upY = -10;
            // Closing 40% of the gap to -10 each tick lifts the boss sharply within five ticks.
            boss.y += (upY - boss.getY()) * 0.4; // Fast up

        } else if (attackCycle == 45) {
            // Shoot!
            Minecraft.m_91087_().m_91106_()
                    .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11668_, 0.5f, 0.5f));
            if (BossBattleScreen.instance != null) {
                BossBattleScreen.instance.triggerShake(20, 10f);
            }
            spawnRain(screenWidth, 10);
        } else if (attackCycle >= 60) {
            attackCycle = 0;
        }

        if (timer > DURATION) {
            boss.startNextAttack();
        }
    }

    private void spawnRain(int screenWidth, int count) {
        if (BossBattleScreen.instance == null)
            return;
        for (int i = 0; i < count; i++) {
            double spawnX = random.nextDouble() * screenWidth;
            // Spawn heights run from -40 to -90, so projectiles start above the top edge and fall
            // in; speeds run from 4 to 8.
            double spawnY = -40 - random.nextDouble() * 50;
            double speed = 4 + random.nextDouble() * 4;

            // TNT falls at 80% of the rolled speed, giving 3.2 to 6.4.
            if (random.nextFloat() < 0.2f) { // 20% TNT
                BossBattleScreen.instance.addProjectile(
                        new FallingTntProjectile(spawnX, spawnY, speed * 0.8));
            } else {
                BossBattleScreen.instance.addProjectile(
                        new FallingBlockProjectile(spawnX, spawnY, speed));
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        renderDefaultGlitch(guiGraphics, glitchTimer);
    }

    private void renderDefaultGlitch(GuiGraphics guiGraphics, int gTimer) {
        float r = 1.0f, g = 1.0f, b = 1.0f;
        // Every 15th tick each channel gets a random tint between 0.5 and 1; every 5th tick,
        // nextInt(9) - 4 shifts the texture by -4 to 4.
        if (gTimer % 15 == 0) {
            r = 0.5f + random.nextFloat() / 2;
            g = 0.5f + random.nextFloat() / 2;
            b = 0.5f + random.nextFloat() / 2;
        }
        RenderSystem.setShaderColor(r, g, b, 1.0f);
        int uOffset = gTimer % 5 == 0 ? random.nextInt(9) - 4 : 0;
        int vOffset = gTimer % 5 == 0 ? random.nextInt(9) - 4 : 0;
        guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, (int) boss.getX(), (int) boss.getY(), (int) boss.getWidth(),
                (int) boss.getHeight(), uOffset, vOffset, 16, 16, 16, 16);
        // Resetting the shader colour keeps the tint from leaking into later draws.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
