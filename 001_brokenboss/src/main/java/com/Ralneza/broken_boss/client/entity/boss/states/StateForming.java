/*
 * Plays the boss's entrance: 200 coloured square fragments scattered at random converge on the
 * boss centre over DURATION ticks, then the state switches to charging. Fragments are created once
 * in onEnter, moved by update and drawn by render. Contact damage stays off for the whole state.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

public class StateForming extends BossState {

    private static final int DURATION = 120;
    private final List<Fragment> fragments = new ArrayList<>();

    public StateForming(GlitchBoss boss) {
        super(boss);
    }

    @Override
    public void onEnter() {
        // Init fragments; BossState doesn't store screen dimensions, so use a large fixed area
        int screenW = 1920;
        int screenH = 1080;

        for (int i = 0; i < 200; i++) {
            // Spawn in random places
            double fx = random.nextDouble() * screenW;
            double fy = random.nextDouble() * screenH;
            int size = random.nextInt(3) + 2;
            // Alpha is forced to 0xFF, so every fragment is opaque with a random RGB colour. Sizes
            // are 2 to 4 px.
            int col = 0xFF000000 | (random.nextInt(256) << 16) | (random.nextInt(256) << 8) | random.nextInt(256);
            fragments.add(new Fragment(fx, fy, size, col));
        }
    }

    @Override
    protected void update(int sw, int sh) {
        float progress = Mth.m_14036_(timer / (float) DURATION, 0f, 1f);
        // Ease-out cubic: halfway through, eased is 1 - 0.5³ = 0.875, so fragments cover most of
        // the distance early and slow near the boss.
        float eased = 1.0f - (float) Math.pow(1.0f - progress, 3.0f);

        for (Fragment f : fragments) {
            // The target is the boss centre read every tick, so the fragments follow the boss if
            // it moves.
            f.x = Mth.m_14139_(eased, f.startX, boss.getX() + boss.getWidth() / 2.0);
            f.y = Mth.m_14139_(eased, f.startY, boss.getY() + boss.getHeight() / 2.0);
        }

        if (timer > DURATION) {
            boss.setState(new StateCharging(boss));
        }
    }

    @Override
    public boolean hasContactDamage() {
        return false; // No dmg while forming
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        for (Fragment f : fragments) {
            guiGraphics.m_280509_((int) f.x, (int) f.y, (int) f.x + f.size, (int) f.y + f.size, f.color);
        }
    }

    private static class Fragment {
        double x, y;
        double startX, startY;
        int size;
        int color;

        /**
         * startX and startY stay fixed as the interpolation origin, while x and y are overwritten
         * each tick.
         */
        Fragment(double sx, double sy, int s, int c) {
            this.startX = sx;
            this.x = sx;
            this.startY = sy;
            this.y = sy;
            this.size = s;
            this.color = c;
        }
    }
}
