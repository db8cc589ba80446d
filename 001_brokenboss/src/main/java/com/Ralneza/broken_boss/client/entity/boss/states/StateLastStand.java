/*
 * Runs the boss's final attack as a four-phase sequence driven by update: a sweep of falling
 * blocks across the screen, a rotating cross of lasers, a spinning bullet pattern combined with a
 * wall that closes in from one side and then the other, and an ending that hands the boss to
 * StateTerminal. The phase field picks which updater runs each tick. Each updater advances its own
 * counters and switches phase when they pass a limit, resetting the counters the next phase reads.
 * render reads the same fields, so the lasers, walls and boss rotation it draws match what the
 * collision checks test.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.Ralneza.broken_boss.client.entity.porjectile.EnergyMineProjectile;
import com.Ralneza.broken_boss.client.entity.porjectile.FallingBlockProjectile;
import com.Ralneza.broken_boss.client.entity.porjectile.SmallBullet;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public class StateLastStand extends BossState {

    private enum Phase { WAVE, LASER, FINAL_MIX, ENDING }
    private Phase phase = Phase.WAVE;
    /**
     * Tick counter shared by LASER and FINAL_MIX; each transition sets it back to zero.
     */
    private int phaseTimer = 0;
    private double waveX = 0;
    private static final int LASER_DURATION = 100;
    private float laserAngle = 0;

    /**
     * Wall extent in FINAL_MIX: 0 means no wall and 1.0 means the wall reaches the screen centre.
     * Values above 1.0 act as a hold time, because drawing and collision clamp to 1.0.
     */
    private double progress = 0;
    /**
     * FINAL_MIX sub-step: 0 closes the wall, 1 holds it, 2 retracts it.
     */
    private int state = 0;
    /**
     * 0 grows the wall from the left edge, 1 from the right edge.
     */
    private int direction = 0;

    private float spinnerAngle = 0;

    public StateLastStand(GlitchBoss boss) { super(boss); }

    @Override
    public void onEnter() {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12556_, 1.0F, 0.5F));
        if (BossBattleScreen.instance != null) {
            BossBattleScreen.instance.triggerShake(60, 10.0f);
        }
        // Resetting waveX makes the block sweep start at the left edge each time the state is
        // entered.
        this.waveX = 0;
    }

    @Override
    protected void update(int width, int height) {
        double centerX = width / 2.0;
        double centerY = height / 2.0;
        // Re-centres the boss every tick with up to 5 px of random jitter on each axis.
        double shakeX = (random.nextDouble() - 0.5) * 10.0;
        double shakeY = (random.nextDouble() - 0.5) * 10.0;
        boss.x = (centerX - boss.getWidth() / 2.0) + shakeX;
        boss.y = (centerY - boss.getHeight() / 2.0) + shakeY;

        switch (phase) {
            case WAVE -> updateWave(width);
            case LASER -> updateLaser(width, height);
            case FINAL_MIX -> updateFinalMix(width, height);
            case ENDING -> finishGame();
        }
    }

    private void updateWave(int width) {
        // One block drops per tick near the front, scattered up to 20 px either side, starting 50
        // px above the top with a fall speed of 5 to 10. With width 800 the front passes 1000
        // after 67 ticks, ending the sweep.
        waveX += 15.0;
        if (BossBattleScreen.instance != null) {
            double spawnX = waveX + (random.nextDouble() - 0.5) * 40.0;
            double speed = 5.0 + random.nextDouble() * 5.0;
            BossBattleScreen.instance.addProjectile(new FallingBlockProjectile(spawnX, -50, speed));
        }

        if (waveX > width + 200) {
            phase = Phase.LASER;
            phaseTimer = 0;
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11736_, 1.0F, 0.5F));
        }
    }

    private void updateLaser(int width, int height) {
        // The cross turns 2 degrees per tick. Since the switch happens only once phaseTimer
        // exceeds 100, the phase lasts 101 ticks, about 202 degrees of rotation.
        phaseTimer++;
        laserAngle += 2.0F;
        checkLaserCollision(width, height);

        if (phaseTimer > LASER_DURATION) {
            phase = Phase.FINAL_MIX;
            phaseTimer = 0;
            state = 0; direction = 0; progress = 0;
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12288_, 1.0F, 0.5F));
        }
    }

    private void updateFinalMix(int width, int height) {
        this.phaseTimer++;
        // At 0.004 per tick, closing from 0 to 1.0 and retracting back each take about 250 ticks,
        // and the hold from 1.0 to 1.3 takes about 75.
        double speed = 0.004;

        if (state == 0) {
            progress += speed;
            if (progress >= 1.0) {
                progress = 1.0;
                state = 1;
            }
        } else if (state == 1) {
            progress += speed;
            if (progress >= 1.3) {
                // Snapping back to 1.0 starts the retraction from the fully closed position rather
                // than from 1.3.
                progress = 1.0;
                state = 2;
            }
        } else if (state == 2) {
            progress -= speed;
            if (progress <= 0.0) {
                progress = 0.0;
                // The first retraction flips the wall to the right side and restarts closing; the
                // second ends the phase, so the wall runs one cycle per side.
                if (direction == 0) {
                    direction = 1;
                    state = 0;
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11739_, 1.0F, 0.5F));
                } else {
                    phase = Phase.ENDING;
                }
            }
        }

        checkScanlineCollision(width, height);

        this.spinnerAngle += 4.0F;

        if (BossBattleScreen.instance != null) {
            double cx = this.boss.x + this.boss.getWidth() / 2.0;
            double cy = this.boss.y + this.boss.getHeight() / 2.0;

            // Bullets fire in the first 20 ticks of every 30, on every third tick, giving 7
            // volleys of 4 bullets per 30 ticks along the spinner's four arms.
            boolean isFiringWave = (this.phaseTimer % 30) < 20;

            if (this.phaseTimer % 3 == 0 && isFiringWave) {
                double bulletSpeed = 6.0;
                for (int i = 0; i < 4; i++) {
                    double rad = Math.toRadians(this.spinnerAngle + (i * 90));
                    BossBattleScreen.instance.addProjectile(
                            new SmallBullet(cx, cy, Math.cos(rad) * bulletSpeed, Math.sin(rad) * bulletSpeed)
                    );
                }
            }

            // Every 40 ticks four mines launch halfway between the bullet arms, each at a random
            // speed from 2.0 to 5.5.
            if (this.phaseTimer % 40 == 0) {
                for (int i = 0; i < 4; i++) {
                    double rad = Math.toRadians(this.spinnerAngle + (i * 90) + 45);
                    double randomSpeed = 2.0 + this.random.nextDouble() * 3.5;

                    BossBattleScreen.instance.addProjectile(
                            new EnergyMineProjectile(
                                    cx - 12, cy - 12,
                                    Math.cos(rad) * randomSpeed,
                                    Math.sin(rad) * randomSpeed
                            )
                    );
                }
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11798_, 1.0F, 0.5F));
            }
        }
    }

    private void checkScanlineCollision(int width, int height) {
        if (BossBattleScreen.instance == null) return;
        PlayerCursor player = BossBattleScreen.instance.getPlayerCursor();
        if (player == null) return;

        double centerX = width / 2.0;
        double currentProgress = Math.min(1.0, progress);

        // Tests the cursor x shifted by 8, the same offset checkOneBeam uses. Example with width
        // 800 and progress 0.5: direction 0 damages left of 200, direction 1 right of 600. Damage
        // is applied on every tick the point is inside.
        double pX = player.getX() + 8;
        if (direction == 0) {
            double wallRightX = centerX * currentProgress;
            if (pX < wallRightX) {
                player.takeDamage(1);
            }
        } else {
            double wallLeftX = width - (centerX * currentProgress);
            if (pX > wallLeftX) {
                player.takeDamage(1);
            }
        }
    }

    private void renderScanlines(GuiGraphics guiGraphics, int width, int height) {
        double centerX = width / 2.0;
        double currentProgress = Math.min(1.0, progress);

        if (direction == 0) {
            // A translucent white wall with a 5 px opaque red strip on its inner edge, the
            // boundary checkScanlineCollision tests.
            int wallRightX = (int)(centerX * currentProgress);
            guiGraphics.m_280509_(0, 0, wallRightX, height, 0x88FFFFFF);
            guiGraphics.m_280509_(wallRightX - 5, 0, wallRightX, height, 0xFFFF0000);
        } else {
            int wallLeftX = (int)(width - (centerX * currentProgress));
            guiGraphics.m_280509_(wallLeftX, 0, width, height, 0x88FFFFFF);
            guiGraphics.m_280509_(wallLeftX, 0, wallLeftX + 5, height, 0xFFFF0000);
        }
    }

    private void checkLaserCollision(int width, int height) {
        if (BossBattleScreen.instance == null) return;
        PlayerCursor player = BossBattleScreen.instance.getPlayerCursor();
        if (player == null) return;

        for (int i = 0; i < 4; i++) {
            checkOneBeam(width, height, player, laserAngle + i * 90, 30);
        }
    }

    private void checkOneBeam(int width, int height, PlayerCursor player, float angleDeg, double beamWidth) {
        double cx = width / 2.0;
        double cy = height / 2.0;
        double px = (player.getX() + 8) - cx;
        double py = (player.getY() + 8) - cy;
        // rotate the cursor into beam space; rotX is its distance from the beam axis
        double rad = Math.toRadians(-angleDeg);
        double rotX = px * Math.cos(rad) - py * Math.sin(rad);
        // Only the perpendicular offset is tested, so any point within 15 px of the beam's line
        // through the screen centre counts.
        if (Math.abs(rotX) < beamWidth / 2.0) player.takeDamage(1);
    }

    /**
     * Runs on each update while phase is ENDING.
     */
    private void finishGame() {
        if (BossBattleScreen.instance != null) {
            BossBattleScreen.instance.stopBossMusic();
        }
        boss.setState(new StateTerminal(boss));
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        int width = Minecraft.m_91087_().m_91268_().m_85445_();
        int height = Minecraft.m_91087_().m_91268_().m_85446_();

        RenderSystem.enableBlend();
        // A random tint at alpha 0.2 is chosen each frame, so the boss flickers in colour;
        // blending is enabled for the alpha to apply.
        float r = this.random.nextFloat();
        float g = this.random.nextFloat();
        float b = this.random.nextFloat();
        RenderSystem.setShaderColor(r, g, b, 0.2f);

        if (phase == Phase.FINAL_MIX) {
            // Translating to the boss centre, rotating by spinnerAngle about z and translating
            // back spins the texture in place; this push is matched by the pop after the draw.
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85837_(this.boss.x + this.boss.getWidth()/2.0, this.boss.y + this.boss.getHeight()/2.0, 0);
            guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(this.spinnerAngle));
            guiGraphics.m_280168_().m_85837_(-(this.boss.x + this.boss.getWidth()/2.0), -(this.boss.y + this.boss.getHeight()/2.0), 0);
        }

        guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, (int)this.boss.x, (int)this.boss.y, (int)this.boss.getWidth(), (int)this.boss.getHeight(), 0, 0, 16, 16, 16, 16);

        if (phase == Phase.FINAL_MIX) {
            guiGraphics.m_280168_().m_85849_();
        }

        if (phase == Phase.LASER) {
            renderLasers(guiGraphics, width, height);
        } else if (phase == Phase.FINAL_MIX) {
            renderScanlines(guiGraphics, width, height);
        }

        // Resets the tint, which the random colour and renderLasers both change.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    private void renderLasers(GuiGraphics guiGraphics, int width, int height) {
        float cx = width / 2.0f;
        float cy = height / 2.0f;
        // Each beam runs from the screen centre along its local y axis, twice the larger screen
        // side long so it passes every edge; a half-alpha red quad 30 px wide is overlaid with a
        // 15 px brighter core.
        int length = Math.max(width, height) * 2;
        int beamWidth = 30;
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(cx, cy, 0);
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(laserAngle));
        for (int i = 0; i < 4; i++) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(i * 90));
            ResourceLocation white = new ResourceLocation("minecraft", "textures/block/white_wool.png");
            RenderSystem.setShaderColor(1.0F, 0.0F, 0.0F, 0.5F);
            guiGraphics.m_280411_(white, -beamWidth / 2, 0, beamWidth, length, 0, 0, 16, 16, 16, 16);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.8F);
            guiGraphics.m_280411_(white, -beamWidth / 4, 0, beamWidth / 2, length, 0, 0, 16, 16, 16, 16);
            guiGraphics.m_280168_().m_85849_();
        }
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public boolean hasContactDamage() { return false; }
}
