/*
 * Keeps the boss in place for DURATION ticks while pushing the player's cursor away from its
 * centre. getCursorForce computes the push on each call from the current boss position, and render
 * adds a small jitter that changes every third update.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

import org.joml.Vector2d;

public class StateRepulsing extends BossState {

    /**
     * The attack ends on the first update where the inherited timer exceeds 120.
     */
    private static final int DURATION = 120;
    private static final double REPULSE_STRENGTH = 4.0;
    private static final double SAFE_ZONE_RADIUS = 70.0;
    private static final double MAX_FORCE_DISTANCE = 400.0;

    private int glitchTimer = 0;

    public StateRepulsing(GlitchBoss boss) {
        super(boss);
    }

    @Override
    protected void update(int width, int height) {
        this.glitchTimer++;
        if (timer > DURATION) {
            boss.startNextAttack();
        }
    }

    @Override
    public Vector2d getCursorForce(double cursorX, double cursorY, int screenWidth, int screenHeight) {
        // 1. 计算 Boss 中心
        double centerX = boss.getX() + boss.getWidth() / 2.0;
        double centerY = boss.getY() + boss.getHeight() / 2.0;

        // 2. 计算方向向量 (从中心指向鼠标)
        Vector2d centerToCursor = new Vector2d(cursorX - centerX, cursorY - centerY);
        double distance = centerToCursor.length();

        // 只有在安全半径内部才归零
        if (distance < SAFE_ZONE_RADIUS) {
            return new Vector2d(0, 0);
        }

        // 3. 距离衰减 (Falloff) 逻辑
        // falloff 决定了斥力有多大，随距离变化
        double falloff;
        if (distance < MAX_FORCE_DISTANCE) {
            // 距离小于 400：满力。
            falloff = 1.0;
        } else {
            // 距离大于 400：执行线性衰减，到 800 像素时降为零。
            double decayEnd = 800.0;
            // Example: at distance 600, progress is 0.5 and falloff 0.5, giving a force of 2.0; at
            // 800 or more the force is zero. Between 70 and 400 the magnitude is the full 4.0.
            double progress = (distance - MAX_FORCE_DISTANCE) / (decayEnd - MAX_FORCE_DISTANCE);

            // 限制 progress 在 0 到 1 之间
            progress = Mth.m_14008_(progress, 0.0, 1.0);

            falloff = 1.0 - progress;
        }

        // 4. 归一化并施加综合力
        if (distance > 0) {
            centerToCursor.normalize();
        }

        // The vector points from the boss centre toward the cursor, away from the boss, with
        // length 4.0 times falloff.
        return centerToCursor.mul(REPULSE_STRENGTH * falloff);
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        RenderSystem.setShaderColor(1.0f, 0.85f, 0.85f, 1.0f);
        // On every third update the draw is offset by -2 to 2 px on each axis; otherwise it is
        // drawn unshifted. The tint is reset to white afterwards.
        int gx = (glitchTimer % 3 == 0) ? (random.nextInt(5) - 2) : 0;
        int gy = (glitchTimer % 3 == 0) ? (random.nextInt(5) - 2) : 0;
        boss.drawGlitchedTexture(guiGraphics, GlitchBoss.TEXTURE_BOSS, gx, gy);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
