/*
 * Runs a timed attack that keeps the boss drifting to the screen centre and fires a diamond shot
 * in a random direction every 20 ticks. Each shot plays a sound and is added to the shared
 * BossBattleScreen instance. render draws the boss with periodic colour and texture jitter driven
 * by glitchTimer. Once the inherited timer passes DURATION, the boss starts its next attack.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.porjectile.DiamondShot;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public class StateDiamondBarrage extends BossState {
    private static final int DURATION = 300;
    private int attackCooldown = 0;
    private int glitchTimer = 0;

    public StateDiamondBarrage(GlitchBoss boss) {
        super(boss);
    }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        glitchTimer++;

        // Move boss to center
        double targetX = screenWidth / 2.0 - boss.getWidth() / 2.0;
        double targetY = screenHeight / 2.0 - boss.getHeight() / 2.0;
        // Both axes close 10% of the gap each tick, so a 100 px offset shrinks to 90 and then 81.
        boss.x += (targetX - boss.getX()) * 0.1;
        boss.y += (targetY - boss.getY()) * 0.1;

        // Shoot diamonds
        attackCooldown++;
        // One shot every 20 ticks gives roughly 15 shots over the 300-tick duration.
        if (attackCooldown >= 20) {
            attackCooldown = 0;
            shootDiamond();
        }

        if (timer > DURATION) {
            boss.startNextAttack();
        }
    }

    private void shootDiamond() {
        if (BossBattleScreen.instance == null)
            return;
        double centerX = boss.getX() + boss.getWidth() / 2.0;
        double centerY = boss.getY() + boss.getHeight() / 2.0;

        // Shots take a random direction at 5 px per tick. The -8 offset below spawns them 8 px up
        // and left of the boss centre.
        double angle = random.nextDouble() * Math.PI * 2;
        double speed = 5.0;
        double vx = Math.cos(angle) * speed;
        double vy = Math.sin(angle) * speed;

        Minecraft.m_91087_().m_91106_()
                .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11705_, 0.5f, 1.0f));

        BossBattleScreen.instance.addProjectile(
                new DiamondShot(centerX - 8, centerY - 8, vx, vy)); // Spawn slightly offset
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        // Use default glitch render
        renderDefaultGlitch(guiGraphics, glitchTimer);
    }

    private void renderDefaultGlitch(GuiGraphics guiGraphics, int gTimer) {
        float r = 1.0f, g = 1.0f, b = 1.0f;
        // Every 15th tick tints each channel between 0.5 and 1, and every 5th tick shifts the
        // texture by -4 to 4.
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
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
