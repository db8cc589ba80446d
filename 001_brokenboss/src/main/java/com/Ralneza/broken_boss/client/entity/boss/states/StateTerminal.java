/*
 * The boss's final state: it floats to the center and stays faint until startDisintegration is
 * called from outside. It then fades and jitters for 60 updates and drops a bomb from above the
 * screen that does not collide. When the bomb reaches the center it explodes and calls
 * transitionToExplosion itself. The explosion paints the screen white and, after about 40 more
 * updates, opens the title screen. update advances phaseTimer, and render reads phase and
 * phaseTimer to choose how the boss looks.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.Ralneza.broken_boss.client.entity.porjectile.EnergyMineProjectile;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public class StateTerminal extends BossState {
    private enum Phase { WAITING, DISINTEGRATING, BOMB_DROP, EXPLOSION }
    private Phase phase = Phase.WAITING;
    private int phaseTimer = 0;

    public StateTerminal(GlitchBoss boss) {
        super(boss);
    }

    @Override
    public void onEnter() {
        // Tells the battle screen to bring up its terminal; if no screen exists, nothing happens.
        if (BossBattleScreen.instance != null) {
            BossBattleScreen.instance.activateTerminal();
        }
    }

    public void startDisintegration() {
        phase = Phase.DISINTEGRATING;
        phaseTimer = 0;
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12557_, 0.8F, 0.5F));
    }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        double centerX = screenWidth / 2.0 - boss.getWidth() / 2.0;
        double centerY = screenHeight / 2.0 - boss.getHeight() / 2.0;
        // Eases the boss toward the center by 10% of the gap per update in every phase, including
        // WAITING.
        boss.x += (centerX - boss.x) * 0.1;
        boss.y += (centerY - boss.y) * 0.1;

        // While waiting, phaseTimer stays at 0; only startDisintegration moves the state on.
        if (phase == Phase.WAITING) return;

        phaseTimer++;

        if (phase == Phase.DISINTEGRATING) {
            // Disintegration lasts 61 updates because phaseTimer must exceed 60, which matches the
            // fade in render.
            if (phaseTimer > 60) {
                phase = Phase.BOMB_DROP;
                phaseTimer = 0;
                // BOMB_DROP has no timed exit; it ends only when the bomb reaches the center, and
                // if no battle screen exists no bomb is added and the phase does not change.
                spawnCinematicBomb(screenWidth, screenHeight);
            }
        } else if (phase == Phase.BOMB_DROP) {
            // Cinematic progress logic handled by projectile
        } else if (phase == Phase.EXPLOSION) {
            // After 41 updates of white, the game switches to a new TitleScreen.
            if (phaseTimer > 40) {
                // End and go to menu
                Minecraft.m_91087_().m_91152_(new TitleScreen());
            }
        }
    }

    private void spawnCinematicBomb(int screenWidth, int screenHeight) {
        if (BossBattleScreen.instance == null) return;
        
        double centerX = screenWidth / 2.0;
        double centerY = screenHeight / 2.0;
        double startY = -100;
        double velocityY = 10.0; // Fast drop

        // Custom projectile for the cinematic
        EnergyMineProjectile cinematicBomb = new EnergyMineProjectile(centerX - 12, startY, 0, velocityY) {
            @Override
            public void checkCollision(PlayerCursor player) {
                // No collision during cinematic
            }

            @Override
            public void tick(int w, int h) {
                // Falls 10 px per update; on a 300 px tall screen the target y is 138, reached on
                // the 24th update from -100 and clamped from 140.
                y += vy;

                if (y >= centerY - 12) {
                    y = centerY - 12;
                    triggerCinematicExplosion();
                    // Removal right after exploding means the explosion fires only once.
                    this.markedForRemoval = true;
                }
            }

            private void triggerCinematicExplosion() {
                 Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11913_, 1.0F, 0.5F));
                 Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11983_, 1.0F, 0.5F));
                 
                 if (BossBattleScreen.instance != null) {
                     BossBattleScreen.instance.triggerShake(60, 50.0f);
                 }
                 
                 // The qualified this reaches the enclosing StateTerminal from inside the
                 // anonymous projectile.
                 StateTerminal.this.transitionToExplosion();
            }
        };
        BossBattleScreen.instance.addProjectile(cinematicBomb);
    }

    public void transitionToExplosion() {
        phase = Phase.EXPLOSION;
        phaseTimer = 0;
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        // The white fill covers the whole window, and the return skips drawing the boss.
        if (phase == Phase.EXPLOSION) {
            // Screen turns white
            guiGraphics.m_280509_(0, 0, Minecraft.m_91087_().m_91268_().m_85445_(), 
                           Minecraft.m_91087_().m_91268_().m_85446_(), 0xFFFFFFFF);
            return;
        }

        RenderSystem.enableBlend();
        
        // Boss visibility logic
        float alpha = 0.2f;
        float distortion = 0;
        
        if (phase == Phase.DISINTEGRATING) {
            // progress runs from 0 to 1; at phaseTimer 30, alpha is 0.1 and distortion is 10, so
            // the offsets fall between -5 and 5 px.
            float progress = (float)phaseTimer / 60.0f;
            alpha = 0.2f * (1.0f - progress);
            distortion = progress * 20.0f; // Glitch effect increases
        } else if (phase == Phase.BOMB_DROP) {
            // With alpha at 0, the check below skips the boss entirely.
            alpha = 0.0f; // Completely gone during fall
        }
        
        if (alpha > 0) {
            // Apply glitch color shifts
            float r = random.nextFloat();
            float g = random.nextFloat();
            float b = random.nextFloat();
            
            RenderSystem.setShaderColor(r, g, b, alpha);
            
            int offX = (int)((random.nextFloat() - 0.5) * distortion);
            int offY = (int)((random.nextFloat() - 0.5) * distortion);
            
            guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, (int) boss.x + offX, (int) boss.y + offY,
                    (int) boss.getWidth(), (int) boss.getHeight(), 0.0F, 0.0F, 16, 16, 16, 16);
        }
        
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    @Override
    public boolean hasContactDamage() {
        // In this state the boss reports no contact damage.
        return false;
    }
}
