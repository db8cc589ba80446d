/*
 * Runs three dashes at the player, each going through aiming, dashing and recovery in a small
 * state machine. While aiming, the boss stays still, tracks the player cursor from the shared
 * BossBattleScreen and sets a fixed-speed velocity, while render draws a growing red warning line
 * along the aim. The dash moves the boss at that velocity and drops a trail bullet each tick. It
 * ends after a few ticks or on a wall hit. Recovery then bleeds off the remaining speed. After the
 * third recovery, the boss starts its next attack.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.Ralneza.broken_boss.client.entity.porjectile.SmallBullet;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public class StateDashAttack extends BossState {
    private enum DashPhase {
        AIMING,
        DASHING,
        RECOVERY
    }

    /**
     * phase and phaseTimer drive the state machine, and phaseTimer restarts at 0 on every phase
     * change.
     */
    private DashPhase phase = DashPhase.AIMING;
    private int phaseTimer = 0;
    private int dashCount = 0;
    private static final int MAX_DASHES = 3;

    /**
     * The velocity is set while aiming and reused through dash and recovery. aimAngle is in
     * degrees and also rotates the sprite and warning line.
     */
    private double dashVx, dashVy;
    private float aimAngle = 0;

    public StateDashAttack(GlitchBoss boss) {
        super(boss);
    }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        phaseTimer++;

        switch (phase) {
            case AIMING:
                // Sit still and aim at the player
                if (BossBattleScreen.instance != null) {
                    PlayerCursor player = BossBattleScreen.instance.getPlayerCursor();
                    if (player != null) {
                        // The angle is measured from the boss's top-left corner to the player's
                        // position. A player straight to the right gives angle 0, dashVx 25 and
                        // dashVy 0.
                        double dx = player.getX() - boss.getX();
                        double dy = player.getY() - boss.getY();
                        double angleRad = Math.atan2(dy, dx);
                        aimAngle = (float) Math.toDegrees(angleRad);

                        // Set velocity for dash
                        double speed = 25.0;
                        dashVx = Math.cos(angleRad) * speed;
                        dashVy = Math.sin(angleRad) * speed;
                    }
                }

                // Aim keeps updating for 21 ticks, so the dash follows the direction from the last
                // aiming tick.
                if (phaseTimer > 20) {
                    phase = DashPhase.DASHING;
                    phaseTimer = 0;
                    Minecraft.m_91087_().m_91106_()
                            .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12519_, 1.0f, 0.8f));
                }
                break;

            case DASHING:
                // Fast Movement
                boss.x += dashVx;
                boss.y += dashVy;

                // Leave trail
                spawnTrailBullet();

                // Bounce off walls; end on wall hit or after duration
                boolean hitWall = false;
                // A wall hit reverses and halves the velocity component, so 25 becomes -12.5. The
                // 0.1 damping below then leaves -1.25.
                if (boss.x < 0 || boss.x + boss.getWidth() > screenWidth) {
                    dashVx *= -0.5;
                    hitWall = true;
                } // Lose energy
                if (boss.y < 0 || boss.y + boss.getHeight() > screenHeight) {
                    dashVy *= -0.5;
                    hitWall = true;
                }

                // A dash lasts at most 11 ticks of up to 25 px each.
                if (phaseTimer > 10 || hitWall) {
                    phase = DashPhase.RECOVERY;
                    phaseTimer = 0;
                    // Stop
                    dashVx *= 0.1;
                    dashVy *= 0.1;
                }
                break;

            case RECOVERY:
                boss.x += dashVx;
                boss.y += dashVy; // Decelerate
                // Multiplying by 0.8 for 16 ticks shrinks the speed to about 3% of its value at
                // the start of recovery.
                dashVx *= 0.8;
                dashVy *= 0.8;

                if (phaseTimer > 15) {
                    dashCount++;
                    // Anything below three dashes sends the boss back to aiming, so each dash
                    // re-targets the player's current position.
                    if (dashCount >= MAX_DASHES) {
                        boss.startNextAttack();
                    } else {
                        phase = DashPhase.AIMING;
                        phaseTimer = 0;
                    }
                }
                break;

        }
    }

    private void spawnTrailBullet() {
        if (BossBattleScreen.instance == null)
            return;
        // Spawn small bullets as a trail
        double centerX = boss.getX() + boss.getWidth() / 2.0;
        double centerY = boss.getY() + boss.getHeight() / 2.0;

        // Random offset around the center
        double offsetX = (random.nextDouble() - 0.5) * 32;
        double offsetY = (random.nextDouble() - 0.5) * 32;

        // Slow drift in a random direction
        double speed = 0.5;
        double angle = random.nextDouble() * Math.PI * 2;
        double vx = Math.cos(angle) * speed;
        double vy = Math.sin(angle) * speed;

        BossBattleScreen.instance.addProjectile(
                new SmallBullet(centerX + offsetX, centerY + offsetY, vx, vy));
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        // Draw Warning Line during Aiming
        if (phase == DashPhase.AIMING) {
            drawWarningLine(guiGraphics);
        }

        // Draw Boss Rotated
        guiGraphics.m_280168_().m_85836_();
        // Center of boss
        float centerX = (float) (boss.getX() + boss.getWidth() / 2.0);
        float centerY = (float) (boss.getY() + boss.getHeight() / 2.0);

        // Translating to the centre, rotating and translating back spins the sprite about its own
        // centre rather than the screen origin.
        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0);
        // aimAngle is in degrees; +90 turns an up-facing texture toward the aim direction
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(aimAngle + 90));
        // translate back
        guiGraphics.m_280168_().m_252880_(-centerX, -centerY, 0);

        // The dash tint also lowers alpha to 0.8. The shader colour is reset before the transform
        // is restored.
        if (phase == DashPhase.DASHING) {
            // Flash Red
            RenderSystem.setShaderColor(1.0f, 0.5f, 0.5f, 0.8f);
        } else {
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, (int) boss.getX(), (int) boss.getY(), (int) boss.getWidth(),
                (int) boss.getHeight(), 0, 0, 16, 16, 16, 16);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        guiGraphics.m_280168_().m_85849_();
    }

    private void drawWarningLine(GuiGraphics guiGraphics) {
        // Draw a red line from the boss along the aim direction
        float centerX = (float) (boss.getX() + boss.getWidth() / 2.0);
        float centerY = (float) (boss.getY() + boss.getHeight() / 2.0);

        // Draw a long rectangle by rotating a tiny texture and stretching it along X

        float length = 2000f; // Long enough
        // Width grows with phaseTimer, reaching 2 px at aiming tick 10 and 4 px at tick 20.
        float width = 4.0f * (phaseTimer / 20.0f); // Grow

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0);
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(aimAngle));

        // Draw Red Rect
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0f, 0.0f, 0.0f, 0.5f);
        // The line starts at the boss centre and runs along the rotated X axis, centred by the
        // -width/2 offset. It stretches one texel of the boss texture to 2000 by width.
        guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, 0, (int) (-width / 2), (int) length, (int) width, 0, 0, 1, 1, 1, 1);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();

        guiGraphics.m_280168_().m_85849_();
    }
}
