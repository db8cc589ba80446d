/*
 * Base for the boss's behaviour states: GlitchBoss keeps one current state and forwards its tick,
 * render, cursor-force and contact-damage queries to it. Each tick raises the shared timer before
 * calling the subclass's update, so update first sees a timer of 1.
 */
package com.Ralneza.broken_boss.client.entity.boss;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;

import org.joml.Vector2d;

public abstract class BossState {
    protected final GlitchBoss boss;
    /**
     * Each state instance owns its own random source, used by subclasses for spawn positions and
     * render jitter.
     */
    protected final Random random = new Random();

    protected int timer;

    public BossState(GlitchBoss boss) {
        this.boss = boss;
        this.timer = 0;
    }

    /**
     * States are harmful to touch unless a subclass overrides this.
     */
    public boolean hasContactDamage()
        {return true;}

    public void tick(int screenWidth, int screenHeight) {
        timer++;
        update(screenWidth, screenHeight);
    }

    protected abstract void update(int screenWidth, int screenHeight);

    public abstract void render(GuiGraphics guiGraphics);

    /**
     * Default pushes nothing; states that shove the cursor override this.
     */
    public Vector2d getCursorForce(double cursorX, double cursorY, int screenWidth, int screenHeight)
        { return new Vector2d(0, 0); }

    /**
     * Runs from GlitchBoss.setState right after the state becomes current, before its first tick.
     */
    public void onEnter() {}
}
