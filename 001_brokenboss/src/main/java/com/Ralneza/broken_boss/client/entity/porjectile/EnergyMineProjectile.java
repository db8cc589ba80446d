/*
 * A mine that drifts to a stop and detonates after 60 ticks or on touch. Each tick applies
 * friction and then the base move. explode() runs at most once, guarded by markedForRemoval, and
 * does the area damage and screen shake through the static BossBattleScreen.instance. render draws
 * a pulsing orange disc the size of the damage radius under the mine texture.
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
 * 能量雷：逐渐减速，延时爆炸，接触或处于爆炸范围内时造成伤害
 */
public class EnergyMineProjectile extends Vector2DProjectile {

    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/item/magma_cream.png");
    private static final ResourceLocation SHADOW_TEXTURE = new ResourceLocation("minecraft", "textures/item/snowball.png");
    private final int fuseTime;
    private static final double EXPLOSION_RADIUS = 80.0; // 伤害半径
    
    private int age = 0;

    public EnergyMineProjectile(double x, double y, double vx, double vy) {
        super(x, y, vx, vy, 24, 24, TEXTURE);
        this.fuseTime = 60;
    }

    @Override
    public void tick(int screenWidth, int screenHeight) {
        // 减速 (Friction)
        vx *= 0.95;
        // Friction comes before super.tick, so this tick's move already uses the reduced speed;
        // after n ticks the speed is 0.95^n of the start, about 0.046 of it by the 60-tick fuse.
        vy *= 0.95;

        super.tick(screenWidth, screenHeight);

        age++;
        if (age >= fuseTime) {
            explode();
        }
    }

    @Override
    public void checkCollision(PlayerCursor player) {
        if (markedForRemoval) return;

        // 1. 触碰伤害
        if (player.intersects(this.x, this.y, this.width, this.height)) {
            player.takeDamage(1); // 触碰造成 1 点伤害
            // The touch costs 1, and explode() then runs its area check, so a player within 80 px
            // of the center takes 1 more in the same detonation.
            explode(); // 触碰后立即引爆
        }
    }

    private void explode() {
        // Both the fuse in tick and a touch can call this; the flag makes the second call do
        // nothing.
        if (markedForRemoval) return;
        markedForRemoval = true;

        // 播放爆炸音效
        Minecraft.m_91087_().m_91106_()
                .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11913_, 1.0F, 1.5F));

        // 触发屏幕震动
        if (BossBattleScreen.instance != null) {
            BossBattleScreen.instance.triggerShake(5, 3.0f);

            // 2. 范围伤害检测
            PlayerCursor player = BossBattleScreen.instance.getPlayerCursor();
            if (player != null) {
                double centerX = x + width / 2.0;
                double centerY = y + height / 2.0;
                // The player's reference point is its position plus 8 on each axis, measured
                // against the mine's center.
                double pX = player.getX() + 8;
                double pY = player.getY() + 8;

                double dx = pX - centerX;
                double dy = pY - centerY;
                double dist = Math.sqrt(dx * dx + dy * dy);

                // Strict less-than, so exactly 80 px does no damage; for example dx = 60, dy = 60
                // gives about 84.9, outside the radius.
                if (dist < EXPLOSION_RADIUS) {
                    player.takeDamage(1);
                }
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        float centerX = (float) (x + width / 2.0);
        float centerY = (float) (y + height / 2.0);
        float radius = (float)EXPLOSION_RADIUS;
        float diameter = radius * 2;

        // 闪烁
        int remainingTicks = fuseTime - age;
        // The pulse runs three times faster in the last 20 ticks; flash is |sin| of wall-clock
        // time, so its rate does not depend on the tick rate.
        double flashSpeed = (remainingTicks < 20) ? 1.5 : 0.5;
        float flash = (float) Math.abs(Math.sin(System.currentTimeMillis() * 0.01 * flashSpeed));

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // 金色/橙色警告
        float alpha = 0.1f + 0.15f * flash;
        RenderSystem.setShaderColor(1.0f, 0.5f, 0.0f, alpha);
        // The disc is drawn around the origin after the move to the mine's center, spanning
        // 160x160 to show the 80 px radius.
        guiGraphics.m_280411_(SHADOW_TEXTURE, -(int)radius, -(int)radius, (int)diameter, (int)diameter, 0, 0, 16, 16, 16, 16);
        
        float brightness = (remainingTicks < 15) ? 0.5f + 0.5f * flash : 1.0f;
        RenderSystem.setShaderColor(1.0f, brightness, brightness, 1.0f);
        
        guiGraphics.m_280168_().m_85849_();

        super.render(guiGraphics);

        // The color and blend are reset so that later draws on the screen aren't tinted or
        // blended.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }
}
