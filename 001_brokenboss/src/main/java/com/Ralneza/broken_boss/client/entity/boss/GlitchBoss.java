/*
 * Boss shown in a 2D screen battle, holding position, size and health that its states read and
 * move directly. It runs a state machine: it starts in a forming state, and states call
 * startNextAttack when they finish, which picks an attack from a pool chosen by remaining health.
 * After three attacks it goes into a tired state, and a hit while tired switches it to charging.
 * Damage that would drop health to zero pins it at 1 and locks the boss in a last-stand state,
 * after which startNextAttack does nothing.
 */
package com.Ralneza.broken_boss.client.entity.boss;

import com.Ralneza.broken_boss.Broken_boss;
import com.Ralneza.broken_boss.client.entity.boss.states.StateBinaryStream;
import com.Ralneza.broken_boss.client.entity.boss.states.StateBouncingErrors;
import com.Ralneza.broken_boss.client.entity.boss.states.StateCharging;
import com.Ralneza.broken_boss.client.entity.boss.states.StateCloneAmbush;
import com.Ralneza.broken_boss.client.entity.boss.states.StateCodeRain;
import com.Ralneza.broken_boss.client.entity.boss.states.StateDashAttack;
import com.Ralneza.broken_boss.client.entity.boss.states.StateDiamondBarrage;
import com.Ralneza.broken_boss.client.entity.boss.states.StateForming;
import com.Ralneza.broken_boss.client.entity.boss.states.StateLastStand;
import com.Ralneza.broken_boss.client.entity.boss.states.StateLoadingSpinner;
import com.Ralneza.broken_boss.client.entity.boss.states.StateRotatingBeam;
import com.Ralneza.broken_boss.client.entity.boss.states.StateScanline;
import com.Ralneza.broken_boss.client.entity.boss.states.StateTerminal;
import com.Ralneza.broken_boss.client.entity.boss.states.StateTired;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector2d;

public class GlitchBoss {
    public static final ResourceLocation TEXTURE_BOSS = new ResourceLocation(Broken_boss.MODID, "textures/entity/boss/glitch_boss.png");
    /**
     * The fourth call to startNextAttack after a reset yields the tired state rather than a fourth
     * attack.
     */
    private static final int ATTACKS_BEFORE_TIRED = 3;

    private final Random random = new Random();
    /**
     * Top-left corner in screen pixels; states write to these fields directly every tick.
     */
    public double x, y;
    public int width, height;
    public double health, maxHealth;

    /**
     * Counts every boss tick no matter which state is active; it is package-private and never
     * reset.
     */
    int glitchTimer = 0;

    /**
     * Class of the previous attack, used only to try to avoid picking the same attack twice in a
     * row.
     */
    private Class<? extends BossState> lastAttackClass = null;
    private int attackCounter = 0;
    private boolean isLastStand = false;

    private BossState currentState;


    public GlitchBoss(int screenWidth, int screenHeight) {
        this.width = 64;
        this.height = 64;
        this.maxHealth = 80.0;
        this.health = maxHealth;

        // Centres the sprite, for example a 320 by 240 screen gives x = 128 and y = 88.
        this.x = screenWidth / 2.0 - width / 2.0;
        this.y = screenHeight / 2.0 - height / 2.0;

        setState(new StateForming(this));
    }

    /**
     * Only acts when the terminal state is current; in any other state the call is ignored.
     */
    public void triggerDestruction() {
        if (this.currentState instanceof StateTerminal) {
            ((StateTerminal) this.currentState).startDisintegration();
        }
    }

    public void tick(int screenWidth, int screenHeight) {
        this.glitchTimer++;
        if (currentState != null) currentState.tick(screenWidth, screenHeight);
    }

    public void render(GuiGraphics guiGraphics) {
        if (currentState != null) currentState.render(guiGraphics);
    }

    public Vector2d getCursorForce(double cursorX, double cursorY, int screenWidth, int screenHeight) {
        if (currentState != null) return currentState.getCursorForce(cursorX, cursorY, screenWidth, screenHeight);
        return new Vector2d(0, 0);
    }

    /**
     * newState must be non-null, since onEnter is called on it right after it is stored.
     */
    public void setState(BossState newState) {
        this.currentState = newState;
        this.currentState.onEnter();
    }

    public void startNextAttack() {
        // Once in last stand the current state keeps running; no new attack or tired state is
        // chosen.
        if (isLastStand) return;

        // The counter reaches 3 after three attacks, so the next call yields the tired state and
        // clears the repeat guard, letting any attack follow.
        if (attackCounter >= ATTACKS_BEFORE_TIRED) {
            attackCounter = 0;
            lastAttackClass = null;
            setState(new StateTired(this));
            return;
        }

        List<StateFactory> candidates = new ArrayList<>();
        // Pools by health fraction: with 80 max HP, health above 64 uses the first pool, above 32
        // the second, and 32 or less the third. For example 50 HP gives 0.625, so one of the four
        // mid attacks is picked.
        double hpPercent = health / maxHealth;

        if (hpPercent > 0.8) {
            candidates.add(StateCodeRain::new);
            candidates.add(StateBouncingErrors::new);
        } else if (hpPercent > 0.4) {
            candidates.add(StateDiamondBarrage::new);
            candidates.add(StateDashAttack::new);
            candidates.add(StateCloneAmbush::new);
            candidates.add(StateLoadingSpinner::new);
        } else {
            candidates.add(StateBinaryStream::new);
            candidates.add(StateScanline::new);
            candidates.add(StateRotatingBeam::new);
        }

        // Try to avoid repeating the previous attack
        BossState nextState;
        int attempts = 0;
        // Each try builds a new state instance, and the class is compared with the last attack.
        // With one candidate, or after ten tries, the repeat is accepted.
        do {
            int index = random.nextInt(candidates.size());
            nextState = candidates.get(index).create(this);
            attempts++;
        } while (nextState.getClass().equals(lastAttackClass) && candidates.size() > 1 && attempts < 10);

        lastAttackClass = nextState.getClass();
        attackCounter++;
        setState(nextState);
    }

    @FunctionalInterface
    public interface StateFactory {
        BossState create(GlitchBoss boss);
    }

    public boolean hasContactDamage() {
        if (currentState != null) return currentState.hasContactDamage();
        return false;
    }

    public void drawGlitchedTexture(GuiGraphics guiGraphics, ResourceLocation texture, int u, int v) {
        // Glitch strength rises as health falls: at 40 of 80 HP, hpRatio is 0.5 and offset is 4
        // pixels, so the sprite jitters by up to about 4 pixels on each axis and red and blue
        // copies sit 4 pixels left and right.
        float hpRatio = 1.0f - (float)(health / maxHealth);
        float offset = hpRatio * 8.0f;

        float shakeX = (random.nextFloat() - 0.5f) * offset * 2;
        float shakeY = (random.nextFloat() - 0.5f) * offset * 2;

        // At full health offset is 0, so the tinted copies are skipped and shake is zero.
        if (offset > 0) {
            RenderSystem.setShaderColor(1.0f, 0.0f, 0.0f, 0.5f);
            guiGraphics.m_280411_(texture, (int)(x + shakeX - offset), (int)(y + shakeY), width, height, u, v, 16, 16, 16, 16);
        }

        if (offset > 0) {
            RenderSystem.setShaderColor(0.0f, 0.0f, 1.0f, 0.5f);
            guiGraphics.m_280411_(texture, (int)(x + shakeX + offset), (int)(y + shakeY), width, height, u, v, 16, 16, 16, 16);
        }

        // The shader colour is global render state, so it is reset to white before the main draw
        // and stays white afterwards for whatever draws next.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        guiGraphics.m_280411_(texture, (int)(x + shakeX), (int)(y + shakeY), width, height, u, v, 16, 16, 16, 16);
    }

    public double getHealth() {
        return health;
    }
    public double getMaxHealth() {
        return maxHealth;
    }
    public double getX() {
        return x;
    }
    public double getY() {
        return y;
    }
    public double getWidth() {
        return width;
    }
    public double getHeight() {
        return height;
    }

    public void takeDamage(double amount) {
        // Damage is ignored entirely during last stand.
        if (this.isLastStand) return;
        this.health -= amount;

        if (this.health <= 0) {
            // Health is held at 1 instead of going to zero or below, so the boss bar never empties
            // and last stand begins in its place.
            this.health = 1;
            if (!this.isLastStand) {
                this.isLastStand = true;
                this.setState(new StateLastStand(this));
            }
            return;
        }

        // Hitting the boss while tired cuts the rest short and starts the charging state.
        if (this.currentState instanceof StateTired) {
            this.setState(new StateCharging(this));
        }
    }
}
