/*
 * A boss attack that moves the boss upward and sweeps a wide vertical beam in from a randomly
 * chosen side, then spins the beam about the screen center while scattering mines. update steps an
 * enum phase through WARNING, MOVING, ROTATING and ENDING, and MOVING and ROTATING each have their
 * own hit test. When the beam reaches the center, MOVING resets the inherited timer, so the mine
 * rhythm and the end of ROTATING count from that moment. render draws whatever the current phase
 * shows.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.Ralneza.broken_boss.client.entity.porjectile.EnergyMineProjectile;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public class StateScanline extends BossState {
    private enum Phase { WARNING, MOVING, ROTATING, ENDING }
    private Phase phase = Phase.WARNING;
    
    /**
     * Beam width in pixels; halves use integer division and give 40.
     */
    private static final int BEAM_WIDTH = 80;
    private static final int WARNING_TIME = 60;
    private static final int ROTATE_DURATION = 300;
    
    private boolean fromLeft;
    private double beamX; 
    private float currentAngle = 0; 

    public StateScanline(GlitchBoss boss) {
        super(boss);
        fromLeft = random.nextBoolean();
        // The beam starts fully off screen: its left edge is at -80 when it comes from the left,
        // or at the window width read here when it comes from the right.
        beamX = fromLeft ? -BEAM_WIDTH : Minecraft.m_91087_().m_91268_().m_85445_();
    }

    @Override
    public void onEnter() {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12288_, 1.0F, 0.5F));
    }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        // Runs in every phase, so the boss climbs 5 px per update for the whole attack.
        boss.y -= 5.0;

        switch (phase) {
            case WARNING:
                // WARNING ends once timer reaches 60, playing a sound once.
                if (timer >= WARNING_TIME) {
                    phase = Phase.MOVING;
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11736_, 1.0F, 0.5F));
                }
                break;
            case MOVING:
                double speed = 8.0;
                double centerX = screenWidth / 2.0;
                
                if (fromLeft) {
                    beamX += speed;
                    // Snaps the beam so its center sits exactly on the screen center; e.g. from
                    // the left on a 400 px screen, beamX goes -80, -72, … and stops at 160 after
                    // 30 updates.
                    if (beamX + BEAM_WIDTH/2 >= centerX) {
                        beamX = centerX - BEAM_WIDTH/2;
                        phase = Phase.ROTATING;
                        // Resetting the inherited timer makes the mine spawns and the
                        // ROTATE_DURATION check count from the start of the rotation.
                        timer = 0;
                    }
                } else {
                    beamX -= speed;
                    if (beamX + BEAM_WIDTH/2 <= centerX) {
                        beamX = centerX - BEAM_WIDTH/2;
                        phase = Phase.ROTATING;
                        timer = 0;
                    }
                }
                // Also runs on the update that switches to ROTATING, using the snapped position.
                checkCollision(screenWidth, screenHeight);
                break;
            case ROTATING:
                currentAngle += 1.5f; // Rotation
                // Wraps the angle so it stays between 0 and 360.
                if (currentAngle >= 360) currentAngle -= 360;
                
                if (timer % 5 == 0) { // Spawn a mine every 5 ticks
                     spawnMines(screenWidth, screenHeight);
                }
                checkRotatedCollision(screenWidth, screenHeight);
                
                // ENDING begins once timer passes 300, and the next update calls startNextAttack.
                if (timer > ROTATE_DURATION) phase = Phase.ENDING;
                break;
            case ENDING:
                boss.startNextAttack();
                break;
        }
    }
    
    /**
     * Hits when the 16 px wide cursor overlaps the beam's horizontal span from beamX to beamX +
     * 80; height is not tested because the beam covers the full screen height.
     */
    private void checkCollision(int screenWidth, int screenHeight) {
        if (BossBattleScreen.instance != null) {
            PlayerCursor player = BossBattleScreen.instance.getPlayerCursor();
            if (player != null && player.getX() + 16 > beamX && player.getX() < beamX + BEAM_WIDTH) {
                player.takeDamage(1);
            }
        }
    }

    private void checkRotatedCollision(int screenWidth, int screenHeight) {
        if (BossBattleScreen.instance == null) return;
        PlayerCursor player = BossBattleScreen.instance.getPlayerCursor();
        if (player == null) return;
        
        // Center of screen
        double centerX = screenWidth / 2.0;
        double centerY = screenHeight / 2.0;
        
        // Cursor center relative to the screen center, which is the beam's pivot.
        double pX = player.getX() + 8 - centerX;
        double pY = player.getY() + 8 - centerY;
        
        // Rotate the point by -angle into beam space; the beam runs along the local Y axis,
        // so rotatedX is the distance from the beam's center line.
        double rad = Math.toRadians(-currentAngle);
        double rotatedX = pX * Math.cos(rad) - pY * Math.sin(rad);
        
        // The beam is treated as an endless line through the center, so any cursor within 40 px of
        // it is hit; at angle 0 that band is screen x from center − 40 to center + 40, matching
        // the upright box render draws.
        if (Math.abs(rotatedX) < BEAM_WIDTH / 2) {
             player.takeDamage(1);
        }
    }
    
    /**
     * Each mine leaves the exact screen center in a random direction at 5 to 10 px per update.
     */
    private void spawnMines(int screenWidth, int screenHeight) {
        if (BossBattleScreen.instance == null) return;
        double centerX = screenWidth / 2.0;
        double centerY = screenHeight / 2.0;
        
        double angle = random.nextDouble() * Math.PI * 2;
        double speed = 5.0 + random.nextDouble() * 5.0;
        double vx = Math.cos(angle) * speed;
        double vy = Math.sin(angle) * speed;
        
        BossBattleScreen.instance.addProjectile(new EnergyMineProjectile(centerX, centerY, vx, vy));
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        int screenH = Minecraft.m_91087_().m_91268_().m_85446_();
        int screenW = Minecraft.m_91087_().m_91268_().m_85445_();

        if (phase == Phase.WARNING) {
            // The warning strip blinks on for 5 of every 10 timer values, on the side the beam
            // will enter from.
            if (timer % 10 < 5) {
                int lineX = fromLeft ? 0 : screenW - 5;
                guiGraphics.m_280509_(lineX, 0, lineX + 5, screenH, 0xFFFF0000);
            }
            return;
        }
        
        RenderSystem.enableBlend();
        
        if (phase == Phase.MOVING) {
            // A translucent 80 px band with a 20 px opaque core in its middle.
            guiGraphics.m_280509_((int)beamX, 0, (int)beamX + BEAM_WIDTH, screenH, 0x88FFFFFF);
            guiGraphics.m_280509_((int)beamX + BEAM_WIDTH/2 - 10, 0, (int)beamX + BEAM_WIDTH/2 + 10, screenH, 0xFFFFFFFF);
        } else if (phase == Phase.ROTATING) {
            // Render rotated beam
            float centerX = screenW / 2f;
            float centerY = screenH / 2f;
            // Twice the larger screen side, so the rotated box reaches past every screen corner at
            // any angle.
            int length = Math.max(screenW, screenH) * 2;
            int width = BEAM_WIDTH; // Total width

            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(centerX, centerY, 0.0F);
            // Rotates about the screen center, the same pivot checkRotatedCollision uses; the
            // boxes below are drawn upright in that rotated frame.
            guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(currentAngle));
            
            // Box centered at 0,0 extending up/down
            guiGraphics.m_280509_(-width/2, -length/2, width/2, length/2, 0x88FFFFFF); 
            guiGraphics.m_280509_(-10, -length/2, 10, length/2, 0xFFFFFFFF);
            
            guiGraphics.m_280168_().m_85849_();
        }
        
        RenderSystem.disableBlend();
    }
}
