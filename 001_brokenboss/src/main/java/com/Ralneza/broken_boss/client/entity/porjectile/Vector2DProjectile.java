/*
 * Base class for the screen-space projectiles in the boss fight. It holds position, velocity,
 * size, either a fill color or a texture, and a removal flag. The default tick moves in a straight
 * line and flags the projectile once it is far off screen, and the default hit check deals 1
 * damage and flags it through onHit. shouldRemove exposes the flag, which subclasses set from
 * their own tick, checkCollision or explosion logic.
 */
package com.Ralneza.broken_boss.client.entity.porjectile;

import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public abstract class Vector2DProjectile {
    protected double x, y;
    protected double vx, vy;
    protected int width, height;
    protected int color;
    protected ResourceLocation texture; // 纹理
    /**
     * Only ever set to true here and in subclasses; once set, the base checkCollision ignores the
     * player.
     */
    protected boolean markedForRemoval = false;

    /**
     * 构造方法 1: 使用纯色方块
     */
    public Vector2DProjectile(double x, double y, double vx, double vy, int width, int height, int color) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.width = width;
        this.height = height;
        this.color = color;
        this.texture = null;
    }

    /**
     * 构造方法 2: 使用纹理
     */
    public Vector2DProjectile(double x, double y, double vx, double vy, int width, int height, ResourceLocation texture) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.width = width;
        this.height = height;
        this.texture = texture;
        // In this branch render draws the texture and never reads color.
        this.color = 0xFFFFFFFF; // 默认白色(不偏色)
    }
    
    /**
     * 添加速度，用于受力系统（如爆炸）
     */
    public void addVelocity(double ax, double ay) {
        this.vx += ax;
        this.vy += ay;
        
        // 限制最大速度 (Clamp) 防止喷飞太快
        double maxSpeed = 8.0; 
        double currentSpeedSq = vx*vx + vy*vy;
        // Comparing squares avoids a square root unless clamping is needed; vx 6, vy 8 gives speed
        // 10, scale 0.8, and a result of 4.8 and 6.4, so the direction is kept.
        if (currentSpeedSq > maxSpeed*maxSpeed) {
            double scale = maxSpeed / Math.sqrt(currentSpeedSq);
            vx *= scale;
            vy *= scale;
        }
    }
    
    public double getX() { return x; }
    public double getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /**
     * 更新投射物状态
     */
    public void tick(int screenWidth, int screenHeight) {
        x += vx;
        y += vy;

        // 检查是否超出屏幕
        if (x < -100 || x > screenWidth + 100 || y < -100 || y > screenHeight + 100) {
            markedForRemoval = true;
        }
    }

    /**
     * 渲染
     */
    public void render(GuiGraphics guiGraphics) {
        if (this.texture != null) {
            // The shader color is reset to white before every textured draw, so a tint set earlier
            // by a caller does not reach the texture.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            guiGraphics.m_280411_(this.texture, (int)x, (int)y, width, height, 0, 0, 16, 16, 16, 16);
        } else {
            // Without a texture the projectile is a solid rectangle from its position to position
            // plus size, in the ARGB color.
            guiGraphics.m_280509_((int) x, (int) y, (int) x + width, (int) y + height, color);
        }
    }

    /**
     * 检查与玩家的碰撞 (命中后直接移除)
     */
    public void checkCollision(PlayerCursor player) {
        if (markedForRemoval) return;

        // 简单的 AABB 碰撞检测
        if (player.intersects(this.x, this.y, this.width, this.height)) {
            player.takeDamage(1); // 造成1点伤害
            // onHit is the hook subclasses can override; the default removes the projectile after
            // the damage.
            onHit();
        }
    }
    
    /**
     * 命中逻辑，默认销毁
     */
    protected void onHit() {
        markedForRemoval = true;
    }

    public boolean shouldRemove() {
        return markedForRemoval;
    }
}
