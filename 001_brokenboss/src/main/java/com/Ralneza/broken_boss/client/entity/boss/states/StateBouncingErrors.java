/*
 * Attack where the boss eases back to the screen centre and fires a short burst of bouncing
 * projectiles in random directions. Projectiles go to the battle screen through its static
 * instance, and a sound plays with each shot. After 200 ticks the boss moves on to its next
 * attack.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.porjectile.BouncingProjectile;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public class StateBouncingErrors extends BossState {
    private static final int DURATION = 200;
    private int shootTimer = 0;

    public StateBouncingErrors(GlitchBoss boss) { super(boss); }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        double targetX = screenWidth / 2.0 - boss.getWidth() / 2;
        double targetY = screenHeight / 2.0 - boss.getHeight() / 2;
        // Eases 10% of the remaining distance toward the centre each tick, the same approach the
        // other attacks use.
        boss.x += (targetX - boss.getX()) * 0.1;
        boss.y += (targetY - boss.getY()) * 0.1;

        shootTimer++;
        // Fires on shootTimer 10, 20, 30, 40 and 50, so five bouncers, then stays quiet for the
        // rest of the attack.
        if (shootTimer % 10 == 0 && shootTimer < 60) spawnBouncer();

        // Control returns to the boss on tick 201.
        if (this.timer > DURATION)  boss.startNextAttack();
    }

    private void spawnBouncer() {
        // Without a battle screen neither the sound nor the projectile happens.
        if (BossBattleScreen.instance == null) return;
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11796_, 1.0f, 0.5f));
        double speed = 3.5;
        // Direction is uniform over a full circle at a fixed 3.5 pixels per tick; the projectile
        // starts at the boss's top-left corner, not its centre.
        double angle = random.nextDouble() * Math.PI * 2;
        double vx = Math.cos(angle) * speed;
        double vy = Math.sin(angle) * speed;
        BossBattleScreen.instance.addProjectile(new BouncingProjectile(boss.getX(), boss.getY(), vx, vy));
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        // Clears any tint left by an earlier draw so the boss is drawn in plain colours.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, (int)boss.x, (int)boss.y, boss.width, boss.height, 0, 0, 16, 16, 16, 16);
    }
}
