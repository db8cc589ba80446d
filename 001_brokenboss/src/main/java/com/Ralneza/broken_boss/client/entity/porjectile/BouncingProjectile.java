/*
 * Bounces a 24x24 textured projectile off all four screen edges for 400 ticks. It replaces the
 * base tick, so the off-screen removal never applies and it leaves only by age.
 */
package com.Ralneza.broken_boss.client.entity.porjectile;

import net.minecraft.resources.ResourceLocation;

public class BouncingProjectile extends Vector2DProjectile {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/item/structure_void.png");
    // 存活时间计数
    private int lifeTime = 0;

    public BouncingProjectile(double x, double y, double vx, double vy) {
        super(x, y, vx, vy, 24, 24, TEXTURE);
    }

    @Override
    public void tick(int screenWidth, int screenHeight) {
        x += vx;
        y += vy;
        lifeTime++;
        // The count passes 400 on the 401st tick, so that tick is the one that removes it.
        if (lifeTime > 400) markedForRemoval = true; // 超过寿命后移除

        // The position is clamped back inside before the velocity flips, so a fast projectile that
        // overshot an edge can't stay outside and flip again every tick.
        if (x <= 0) {
            x = 0;
            vx = -vx;
        } else if (x + width >= screenWidth) {
            x = screenWidth - width;
            vx = -vx;
        }

        if (y <= 0) {
            y = 0;
            vy = -vy;
        } else if (y + height >= screenHeight) {
            y = screenHeight - height;
            vy = -vy;
        }
    }
}
