/*
 * Eases the boss toward the screen centre while it spins and sprays three rotating arms of
 * bullets, with occasional mines, until the inherited timer passes DURATION and the boss moves on
 * to its next attack. update advances the angle and a spawn counter, and spawnArm reads both the
 * angle and the inherited timer to decide what to fire.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.porjectile.EnergyMineProjectile;
import com.Ralneza.broken_boss.client.entity.porjectile.SmallBullet;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public class StateLoadingSpinner extends BossState {

    private float currentAngle = 0;
    private int spawnTimer = 0;
    /**
     * 5 * 60 = 300; the attack ends on the first update where timer exceeds it.
     */
    private static final int DURATION = 5 * 60;

    public StateLoadingSpinner(GlitchBoss boss) {
        super(boss);
    }

    @Override
    protected void update(int width, int height) {
        // 移动到中央
        double targetX = width / 2.0 - boss.width / 2.0;
        double targetY = height / 2.0 - boss.height / 2.0;
        // Closes 10% of the remaining gap each tick, so the boss slows as it nears the centre.
        boss.x += (targetX - boss.x) * 0.1;
        boss.y += (targetY - boss.y) * 0.1;

        // 旋转逻辑
        currentAngle += 2.0f;

        // 发射臂逻辑
        this.spawnTimer++;
        // Fires every third tick; at 2 degrees per tick the arms turn 6 degrees between volleys.
        if (this.spawnTimer >= 3) {
            this.spawnTimer = 0;
            spawnArm(3);
        }

        if (timer > DURATION) {
            boss.startNextAttack();
        }
    }

    private void spawnArm(int arms) {
        if (BossBattleScreen.instance == null) return;

        double centerX = boss.x + boss.width / 2.0;
        double centerY = boss.y + boss.height / 2.0;
        double speed = 6.0;

        // Mines are added only on volleys whose timer is a multiple of 40, one per arm, at 0.8 to
        // 2.0 times the bullet velocity.
        boolean shootBomb = (this.timer % 40 == 0);

        for (int i = 0; i < arms; i++) {
            // Arms are spaced 360/arms apart, 120 degrees for three.
            double angleDeg = currentAngle + (i * (360.0 / arms));
            double angleRad = Math.toRadians(angleDeg);
            double vx = Math.cos(angleRad) * speed;
            double vy = Math.sin(angleRad) * speed;
            BossBattleScreen.instance.addProjectile(new SmallBullet(centerX - 4, centerY - 4, vx, vy));
            if (shootBomb) {
                double randomScale = 0.8 + (Math.random() * 1.2);
                BossBattleScreen.instance.addProjectile(new EnergyMineProjectile(
                        centerX - 12,
                        centerY - 12,
                        vx * randomScale,
                        vy * randomScale
                ));
            }
        }
        // The sound plays only on volleys whose timer is a multiple of 10.
        if (this.timer % 10 == 0) Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12215_.get(), 0.5F, 2.0F));
    }

    @Override
    public void render(GuiGraphics guiGraphics) {

        RenderSystem.setShaderColor(0.8F, 0.8F, 1.0F, 1.0F);
        this.boss.drawGlitchedTexture(guiGraphics, GlitchBoss.TEXTURE_BOSS, 0, 0);
    }
}
