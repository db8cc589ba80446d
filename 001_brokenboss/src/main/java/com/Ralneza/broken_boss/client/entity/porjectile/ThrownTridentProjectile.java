/*
 * A 32x32 trident that moves with the base straight-line motion and is drawn rotated to face the
 * direction it was thrown.
 */
package com.Ralneza.broken_boss.client.entity.porjectile;

import com.mojang.math.Axis;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ThrownTridentProjectile extends Vector2DProjectile {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/item/trident.png");
    private final float angle;

    public ThrownTridentProjectile(double x, double y, double vx, double vy) {
        super(x, y, vx, vy, 32, 32, TEXTURE);
        // 根据速度计算角度，让矛尖指向前方
        // 加上 45 度以修正纹理的斜放朝向
        this.angle = (float) Math.toDegrees(Math.atan2(vy, vx)) + 45;
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        guiGraphics.m_280168_().m_85836_();
        float centerX = (float) (x + width / 2.0);
        float centerY = (float) (y + height / 2.0);
        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0);
        // The rotation is applied about the sprite's center, which is why the code moves to the
        // center before rotating and moves back after.
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(angle));
        guiGraphics.m_280168_().m_252880_(-centerX, -centerY, 0);
        
        super.render(guiGraphics);
        
        guiGraphics.m_280168_().m_85849_();
    }
}
