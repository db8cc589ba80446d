/*
 * A pickup rather than a hazard: it falls 10 px per tick until it settles at half the screen
 * height plus 50, and only after landing does touching it equip the player and remove it. It never
 * deals damage, and since tick replaces the base movement it never leaves through the off-screen
 * check. Render spins it while falling and tilts it to a fixed 135 degrees once grounded.
 */
package com.Ralneza.broken_boss.client.entity.porjectile;

import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.mojang.math.Axis;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class FallingSword extends Vector2DProjectile {

    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/item/netherite_sword.png");
    private boolean isGrounded = false;

    public FallingSword(double x, double y) {
        // 初始速度0，位置由tick控制
        super(x, y, 0, 0, 16, 16, TEXTURE);
    }

    @Override
    public void tick(int screenWidth, int screenHeight) {
        // 覆盖父类的移动逻辑：匀速下落
        if (!isGrounded) {
            y += 10.0; // 每tick下落10
            
            // 地面判定 (屏幕中心 + 50 为地面)
            if (y >= (screenHeight / 2.0) + 50) {
                // Snapping to the ground line keeps it from passing it; with screenHeight 480 it
                // lands at y = 290.
                y = (screenHeight / 2.0) + 50;
                isGrounded = true;
            }
        }
    }

    @Override
    public void checkCollision(PlayerCursor player) {
        if (isGrounded && !markedForRemoval && player.intersects(this.x, this.y, this.width, this.height)) {
            // 拾取剑
            player.equipSword();
            markedForRemoval = true; // 剑被捡走后消失
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        guiGraphics.m_280168_().m_85836_();
        float centerX = (float) (x + width / 2.0);
        float centerY = (float) (y + height / 2.0);
        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0);
        
        // 落地前旋转，落地后斜插
        if (!isGrounded) {
            // The angle is tied to y, so the spin follows the fall distance: 20 degrees per tick
            // at 10 px per tick.
            guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_((float)y * 2)); // 下落时旋转
        } else {
            guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(135)); // 落地斜插
        }
        
        guiGraphics.m_280168_().m_252880_(-centerX, -centerY, 0);
        
        // 调用父类渲染纹理
        super.render(guiGraphics);

        guiGraphics.m_280168_().m_85849_();
    }
}
