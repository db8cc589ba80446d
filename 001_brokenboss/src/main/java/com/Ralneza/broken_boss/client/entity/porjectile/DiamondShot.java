/*
 * A shot that flies in a straight line under the base tick and, on its 40th tick, plays a sound,
 * spawns 8 SmallBullets in a ring from its own center into the shared BossBattleScreen, and marks
 * itself removed. Rendering spins the texture about its center by an angle that grows with
 * lifeTime.
 */
package com.Ralneza.broken_boss.client.entity.porjectile;

import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

/**
 * 钻石炮弹：飞行一段时间后爆炸，产生8颗散弹
 */
public class DiamondShot extends Vector2DProjectile {
    
    private static final int EXPLODE_TIME = 40; // 爆炸前的tick数
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/item/end_crystal.png");
    private int lifeTime = 0;

    public DiamondShot(double x, double y, double vx, double vy) {
        super(x, y, vx, vy, 24, 24, TEXTURE);
    }

    @Override
    public void tick(int screenWidth, int screenHeight) {
        super.tick(screenWidth, screenHeight);
        lifeTime++;
        if (lifeTime >= EXPLODE_TIME) {
            explode();
            markedForRemoval = true;
        }
    }

    private void explode() {
        // 播放爆炸音效
        Minecraft.m_91087_().m_91106_().m_120367_(
            SimpleSoundInstance.m_119755_(SoundEvents.f_11913_, 1.0F, 2.0F));

        // Angles step by 360/8 = 45 degrees; at speed 4, i = 1 gives vx = vy ≈ 2.83, a diagonal,
        // and i = 2 gives straight down.
        int bulletCount = 8;
        double speed = 4.0;
        
        for (int i = 0; i < bulletCount; i++) {
            double angle = Math.toRadians(i * (360.0 / bulletCount));
            double vx = Math.cos(angle) * speed;
            double vy = Math.sin(angle) * speed;
            
            // With no active screen the bullets are simply not spawned, but the shot is still
            // removed by tick.
            if (BossBattleScreen.instance != null) {
                // 修正生成位置：生成到爆炸点的中心，-6是因为小子弹尺寸是12
                BossBattleScreen.instance.addProjectile(new SmallBullet(x + width / 2.0 - 6, y + height / 2.0 - 6, vx, vy));
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        guiGraphics.m_280168_().m_85836_();
        float centerX = (float)(x + width / 2.0);
        float centerY = (float)(y + height / 2.0);
        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0);
        // At 15 degrees per tick the shot turns through 600 degrees over its 40-tick life.
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(lifeTime * 15)); // 快速旋转
        guiGraphics.m_280168_().m_252880_(-centerX, -centerY, 0);
        super.render(guiGraphics);
        guiGraphics.m_280168_().m_85849_();
    }
}
