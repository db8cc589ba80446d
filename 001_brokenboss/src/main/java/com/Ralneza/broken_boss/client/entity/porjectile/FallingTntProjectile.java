/*
 * A falling TNT block that detonates at a random height or on touch. Its explosion does no area
 * damage to the player; it pushes nearby projectiles outward instead. The constructor derives the
 * fuse once from a random target Y and the fall speed, tick counts age against it, and explode()
 * runs once, guarded by markedForRemoval. Render draws a pulsing red warning disc whose flash
 * speeds up as the fuse runs down.
 */
package com.Ralneza.broken_boss.client.entity.porjectile;

import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

/**
 * 下落的TNT方块，会在特定时间爆炸，击飞周围的小弹幕
 */
public class FallingTntProjectile extends Vector2DProjectile {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/block/tnt_side.png");
    private final int fuseTime; // 引信时间（tick）
    private int age = 0;
    
    // 爆炸参数
    private static final double EXPLOSION_RADIUS = 110.0;
    private static final double EXPLOSION_FORCE = 10.0;

    /**
     * @param x 开始X
     * @param y 开始Y
     * @param fallSpeed 下落速度 (vy)
     */
    public FallingTntProjectile(double x, double y, double fallSpeed) {
        // vx = 0, vy = fallSpeed, 大小32x32
        super(x, y, 0, fallSpeed, 32, 32, TEXTURE);
        
        // 目标Y在屏幕高度的 20% 到 屏幕底部以下50 之间随机，据此计算引信时间
        int screenHeight = Minecraft.m_91087_().m_91268_().m_85446_();
        // The screen height is read from the game at construction, not taken from tick's
        // arguments.
        double minY = screenHeight * 0.2;
        double maxY = screenHeight + 50.0;
        // For a height of 500 the target lies between 100 and 550, so some TNT explodes below the
        // visible screen.
        double targetY = minY + Math.random() * (maxY - minY);

        // time = dist / speed
        this.fuseTime = (int)Math.max(1, (targetY - y) / fallSpeed); 
    }

    @Override
    public void tick(int screenWidth, int screenHeight) {
        super.tick(screenWidth, screenHeight);
        age++;
        
        if (age >= fuseTime) {
            explode();
        }
    }

    @Override
    public void checkCollision(PlayerCursor player) { // 接触也是爆炸
         if (!markedForRemoval && player.intersects(this.x, this.y, this.width, this.height)) {
             // The touch deals 1 damage; the explosion that follows only pushes other projectiles
             // and adds no further damage.
             player.takeDamage(1);
             explode();
         }
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        float centerX = (float) (x + width / 2.0);
        float centerY = (float) (y + height / 2.0);
        
        // 警示范围：半径150，直径300
        float radius = 150.0f;
        // The 150 px warning radius is drawn larger than the 110 px push radius.
        float diameter = radius * 2;

        // 闪烁计算
        int remainingTicks = fuseTime - age;
        // The pulse uses three speeds: 0.2 with 60 or more ticks left, 0.5 from 20 to 59, and 1.5
        // under 20.
        double flashSpeed = (remainingTicks < 20) ? 1.5 : (remainingTicks < 60 ? 0.5 : 0.2);
        float flash = (float) Math.abs(Math.sin(System.currentTimeMillis() * 0.01 * flashSpeed));
        
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        float alpha = 0.1f + 0.05f * flash; // 基础透明度
        // 颜色变化：靠近爆炸时变亮
        float c = (remainingTicks < 10 && flash > 0.8) ? 0.5f : 0.2f;
        RenderSystem.setShaderColor(1.0f, c, c, alpha);
        
        guiGraphics.m_280411_(new ResourceLocation("minecraft", "textures/item/snowball.png"), (int)-radius, (int)-radius, (int)diameter, (int)diameter, 0, 0, 16, 16, 16, 16);
        
        // 临近爆炸时TNT本体闪烁
        if (remainingTicks < 30) {
             float borderAlpha = 0.6f + 0.4f * flash;
             RenderSystem.setShaderColor(1.0f, borderAlpha, borderAlpha, 1.0f);
        } else {
             RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        guiGraphics.m_280168_().m_85849_();
        super.render(guiGraphics);
        
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    private void explode() {
        if (markedForRemoval) return;
        markedForRemoval = true;
        
        // 播放爆炸音效
        Minecraft.m_91087_().m_91106_().m_120367_(
            SimpleSoundInstance.m_119755_(SoundEvents.f_11913_, 1.0F, 1.0F));
            
        // 触发屏幕震动
        if (BossBattleScreen.instance != null) {
            BossBattleScreen.instance.triggerShake(10, 5.0f);
            
            // 影响范围内的所有投射物
            double tntCenterX = x + width / 2.0;
            double tntCenterY = y + height / 2.0;
            
            // Every other projectile whose center is inside the radius is pushed away from the
            // TNT's center.
            for (Vector2DProjectile p : BossBattleScreen.instance.getProjectiles()) {
                if (p == this) continue;
                double pCenterX = p.getX() + p.getWidth() / 2.0;
                double pCenterY = p.getY() + p.getHeight() / 2.0;
                
                double dx = pCenterX - tntCenterX;
                double dy = pCenterY - tntCenterY;
                double distSq = dx*dx + dy*dy;
                
                if (distSq < EXPLOSION_RADIUS * EXPLOSION_RADIUS) {
                    // 计算力度 (距离越近力量越大)
                    double dist = Math.sqrt(distSq);
                    // When the centers coincide, dx and dy are 0, so dist = 1 gives a zero push
                    // rather than a division by zero.
                    if (dist == 0) dist = 1;
                    // The push falls off linearly: 10 at the center, 5 at 55 px, and 0 at 110;
                    // addVelocity then caps the resulting speed at 8.
                    double force = EXPLOSION_FORCE * (1.0 - dist / EXPLOSION_RADIUS);
                    
                    // 给投射物加速度
                    p.addVelocity(dx/dist * force, dy/dist * force);
                }
            }
        }
    }
}
