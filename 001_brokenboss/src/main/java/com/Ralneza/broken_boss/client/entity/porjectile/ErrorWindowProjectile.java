/*
 * A stationary 40x40 hazard on an age-driven timeline. Below 20 ticks it is a harmless flashing
 * red frame. From 20 it damages on overlap and draws a dark window with a white frame and an icon.
 * When age reaches 40 it fires four SmallBullets along the axes and marks itself removed. tick
 * replaces the base movement, so velocity and the off-screen check play no part.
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
 * 黑屏错误：带有警告时间的弹幕发生器
 * 1. 警告阶段：闪烁红色边框，不造成伤害
 * 2. 激活阶段：显示错误窗口，结束时向四个基本方向发射子弹
 */
public class ErrorWindowProjectile extends Vector2DProjectile {

    private static final int WARNING_TIME = 20; // 警告阶段的tick数
    private static final int ACTIVE_TIME = 40;  // 到达此tick时爆炸并移除
    private static final ResourceLocation ERROR_ICON = new ResourceLocation("minecraft", "textures/item/barrier.png");
    
    private int age = 0;

    public ErrorWindowProjectile(double x, double y) {
        // 初始速度为0，作为一个巨大的判定区域
        super(x, y, 0, 0, 40, 40, 0xFFFF0000); 
    }

    @Override
    public void tick(int screenWidth, int screenHeight) {
        age++;

        // The equality test fires once, exactly at age 40; any later tick finds age past 40 and
        // does not fire again.
        if (age == ACTIVE_TIME) {
            explode();
            markedForRemoval = true;
        }
    }

    private void explode() {
        // With no active screen there is no sound and no bullets, but tick still marks the window
        // removed.
        if (BossBattleScreen.instance == null) return;
        
        Minecraft.m_91087_().m_91106_().m_120367_(
            SimpleSoundInstance.m_119755_(SoundEvents.f_12018_, 1.0F, 0.5F));

        double speed = 8.0;

        // 向四个基本方向喷射
        BossBattleScreen.instance.addProjectile(new SmallBullet(x+15, y+15, speed, 0));  // 右 (East)
        BossBattleScreen.instance.addProjectile(new SmallBullet(x+15, y+15, -speed, 0)); // 左 (West)
        BossBattleScreen.instance.addProjectile(new SmallBullet(x+15, y+15, 0, speed));  // 下 (South)
        BossBattleScreen.instance.addProjectile(new SmallBullet(x+15, y+15, 0, -speed)); // 上 (North)
    }

    @Override
    public void checkCollision(PlayerCursor player) {
        // 只有在激活阶段才造成伤害
        if (age < WARNING_TIME) return;
        
        if (!markedForRemoval && player.intersects(this.x, this.y, this.width, this.height)) {
            player.takeDamage(1);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        RenderSystem.enableBlend();
        
        if (age < WARNING_TIME) {
            // 警告闪烁效果：红色半透明框
            if (age % 4 < 2) { // 闪烁频率
                drawWindowFrame(guiGraphics, 0x88FF0000); // 半透明红
            }
        } else {
            // 激活状态：黑屏错误窗口
            // 背景 (半透明黑)
            guiGraphics.m_280509_((int)x, (int)y, (int)x + width, (int)y + height, 0xAB000000);
            
            // 边框 (白色边框)
            drawWindowFrame(guiGraphics, 0xFFFFFFFF);
            
            // 内容区：错误图标
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            // The 32x32 icon sits 4 px in from the corner, leaving a 4 px margin inside the
            // 40-wide window.
            guiGraphics.m_280411_(ERROR_ICON, (int)x + 4, (int)y + 4, 32, 32, 0, 0, 16, 16, 16, 16);
        }
        
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    /**
     * Draws four 2-px-thick bars along the edges; the bars overlap at the corners, so a
     * translucent color is drawn twice there.
     */
    private void drawWindowFrame(GuiGraphics guiGraphics, int color) {
        // Top
        guiGraphics.m_280509_((int)x, (int)y, (int)x + width, (int)y + 2, color);
        // Bottom
        guiGraphics.m_280509_((int)x, (int)y + height - 2, (int)x + width, (int)y + height, color);
        // Left
        guiGraphics.m_280509_((int)x, (int)y, (int)x + 2, (int)y + height, color);
        // Right
        guiGraphics.m_280509_((int)x + width - 2, (int)y, (int)x + width, (int)y + height, color);
    }
}
