/*
 * Attack where four tinted clones orbit the screen centre, aim at the player cursor, then throw
 * tridents together, repeated for three waves. Each wave is a 90-tick cycle driven by cycleTimer:
 * spawn on tick 1, orbit and aim until tick 70, fire on tick 70, fade until tick 90, then clear
 * and count the wave. The clone list is shared between update and render, so render shows only
 * what the current point in the cycle has produced. After the third wave, 270 ticks in, the boss
 * picks its next attack.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.Ralneza.broken_boss.client.entity.porjectile.ThrownTridentProjectile;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public class StateCloneAmbush extends BossState {
    /**
     * Emptied at every wave's end and filled again on the next tick, so it is empty for one tick
     * between waves.
     */
    private final List<Clone> clones = new ArrayList<>();
    private int waveCount = 0;
    private int cycleTimer = 0;

    private static final int MAX_WAVES = 3;
    private static final int APPEAR_TIME = 20;
    private static final int FIRE_TIME = 70;
    private static final int END_TIME = 90;
    /**
     * Clone orbit radius in pixels around the screen centre, measured to each clone's centre.
     */
    private static final double ORBIT_RADIUS = 250.0;

    public StateCloneAmbush(GlitchBoss boss) { super(boss); }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        double centerX = screenWidth / 2.0;
        double centerY = screenHeight / 2.0;
        boss.x += (centerX - boss.getWidth()/2.0 - boss.x) * 0.1;
        boss.y += (centerY - boss.getHeight()/2.0 - boss.y) * 0.1;

        cycleTimer++;

        // cycleTimer is reset to 0 at wave end, so this runs once at the start of each wave.
        if (cycleTimer == 1) {
            spawnClones();
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12049_, 1.0f, 1.5f));
        }

        // Clones move and re-aim only before tick 70; during the fade they hold the position and
        // aim they fired from.
        if (cycleTimer < FIRE_TIME) {
            updateClones(centerX, centerY);
            // Ticking sound every 5 ticks from 25 to 65, matching when the aim lasers are visible.
            if(cycleTimer > APPEAR_TIME && cycleTimer % 5 == 0) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11871_, 1.5f, 2.0f));
            }
        }

        if (cycleTimer == FIRE_TIME) {
            fireAll();
        }

        // Tick 90 closes the wave; the third close hands control to the boss.
        if (cycleTimer >= END_TIME) {
            clones.clear();
            cycleTimer = 0;
            waveCount++;
            if (waveCount >= MAX_WAVES) boss.startNextAttack();
        }
    }

    private void spawnClones() {
        clones.clear();
        int count = 4;
        for(int i=0; i<count; i++) {
            // Spaces the four clones a quarter turn apart, at 0, 90, 180 and 270 degrees.
            double angle = i * ((Math.PI * 2) / count);
            clones.add(new Clone(angle));
        }
    }

    private void updateClones(double centerX, double centerY) {
        // 0.03 radians per tick, so a clone turns about 2.1 radians, roughly a third of a circle,
        // before firing on tick 70.
        double rotationSpeed = 0.03;
        PlayerCursor player = null;
        if (BossBattleScreen.instance != null) player = BossBattleScreen.instance.getPlayerCursor();

        for(Clone c : clones) {
            c.currentAngle += rotationSpeed;
            // The centre is placed on the circle, then shifted by half the boss size because x and
            // y mark the top-left corner.
            c.x = centerX + Math.cos(c.currentAngle) * ORBIT_RADIUS - boss.getWidth()/2.0;
            c.y = centerY + Math.sin(c.currentAngle) * ORBIT_RADIUS - boss.getHeight()/2.0;

            // Without a cursor, aimAngle keeps its last value, which is 0 (pointing right) for a
            // new clone.
            if (player != null) {
                double px = player.getX();
                double py = player.getY();
                double cx = c.x + boss.getWidth()/2.0;
                double cy = c.y + boss.getHeight()/2.0;
                // atan2 takes dy then dx and gives the angle in radians from the clone centre to
                // the cursor.
                c.aimAngle = Math.atan2(py - cy, px - cx);
            }
        }
    }

    private void fireAll() {
        // Fires only when the battle screen exists; that guard also skips the sound and screen
        // shake.
        if (BossBattleScreen.instance == null) return;
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12520_, 1.0f, 0.8f));
        BossBattleScreen.instance.triggerShake(5, 5.0f);

        double speed = 9.0;
        for(Clone c : clones) {
            double cx = c.x + boss.getWidth()/2.0;
            double cy = c.y + boss.getHeight()/2.0;
            // Each trident moves 9 pixels per tick along the clone's final aim angle.
            double vx = Math.cos(c.aimAngle) * speed;
            double vy = Math.sin(c.aimAngle) * speed;
            BossBattleScreen.instance.addProjectile(new ThrownTridentProjectile(cx, cy, vx, vy));
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 0.5f);
        boss.drawGlitchedTexture(guiGraphics, GlitchBoss.TEXTURE_BOSS, 0, 0);

        for(Clone c : clones) {
            float alpha = 1.0f;
            // Fades in over ticks 0 to 20, for example tick 10 gives alpha 0.5. It fades out over
            // ticks 70 to 90, for example tick 80 gives 0.5, and the beam and sprite tint are
            // scaled by it.
            if (cycleTimer < APPEAR_TIME) alpha = (float)cycleTimer / APPEAR_TIME;
            else if (cycleTimer > FIRE_TIME) alpha = 1.0f - (float)(cycleTimer - FIRE_TIME) / 20.0f;

            RenderSystem.setShaderColor(0.5f, 0.8f, 1.0f, alpha * 0.8f);
            guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, (int)c.x, (int)c.y, (int)boss.getWidth(), (int)boss.getHeight(), 0, 0, 16, 16, 16, 16);

            // Lasers show only while clones are aiming, ticks 21 to 69, so they vanish on the
            // firing tick.
            if (cycleTimer > APPEAR_TIME && cycleTimer < FIRE_TIME) {
                drawLaser(guiGraphics, c, alpha);
            }
        }
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    private void drawLaser(GuiGraphics guiGraphics, Clone c, float alpha) {
        float cx = (float)(c.x + boss.getWidth()/2.0);
        float cy = (float)(c.y + boss.getHeight()/2.0);
        float length = 1000.0f;

        // Pushes the pose so the translate and rotate below affect only this beam; the matching
        // pop at the end restores it.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(cx, cy, 0.0f);
        // The pose rotation takes degrees while aimAngle is in radians, hence the conversion.
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_((float)Math.toDegrees(c.aimAngle)));

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0f, 0.0f, 0.0f, alpha * 0.6f);
        // Draws a 1000 by 2 pixel strip starting at the clone centre and running along the aim.
        // Its top at -1 centres the 2-pixel thickness on the aim line, and the tint makes it red.
        guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, 0, -1, (int)length, 2, 0, 0, 1, 1, 1, 1);
        RenderSystem.disableBlend();

        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Per-clone state: currentAngle is its orbit position in radians, x and y its top-left corner,
     * and aimAngle its firing direction in radians.
     */
    private static class Clone {
        double currentAngle;
        double x, y;
        double aimAngle;
        Clone(double startAngle) { this.currentAngle = startAngle; }
    }
}
