/*
 * Green text projectile that moves only sideways; it keeps the base straight-line motion and hit
 * check, but draws a single random "0" or "1" in place of a solid block.
 */
package com.Ralneza.broken_boss.client.entity.porjectile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class BinaryProjectile extends Vector2DProjectile {
    
    private final String text;

    public BinaryProjectile(double x, double y, double vx) {
        // 宽高 8x8, x轴移动
        super(x, y, vx, 0, 8, 8, 0xFF00FF00);
        // Chosen once at construction with even odds, so the digit never changes while it flies.
        this.text = Math.random() < 0.5 ? "0" : "1";
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        // 渲染黑客帝国风格的数字
        guiGraphics.m_280614_(Minecraft.m_91087_().f_91062_, 
            Component.m_237113_(text), 
            (int)x, (int)y, 0x00FF00, true);
    }
}
