/*
 * Draws the boss health bar over BossBattleScreen after each of its renders, reading the boss
 * through the static BossBattleScreen.instance. The bar slides down from above the screen after
 * resetAnimation and fades as the cursor nears its top area. The fills, overlay texture and name
 * text share one alpha factor, and the shader colour and blend state are restored before
 * returning.
 */
package com.Ralneza.broken_boss.client.gui;

import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "broken_boss", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class BossBarRenderer {
    private static final ResourceLocation BOSS_BAR_OVERLAY = 
        new ResourceLocation("broken_boss", "textures/gui/boss_bar_overlay.png");
    
    /**
     * Rises by 0.05 per rendered frame, so the slide takes 20 frames whatever the tick rate.
     */
    private static float slideProgress = 0.0f;

    public static void resetAnimation() {
        slideProgress = 0.0f;
    }

    @SubscribeEvent
    public static void onRenderScreen(ScreenEvent.Render.Post event) {
        // 确保是 BossBattleScreen 且实例存在
        if (BossBattleScreen.instance == null || Minecraft.m_91087_().f_91080_ != BossBattleScreen.instance) {
            return;
        }

        GlitchBoss boss = BossBattleScreen.instance.getBoss();
        if (boss == null) return;

        // --- 滑入动画逻辑 ---
        if (slideProgress < 1.0f) {
            slideProgress += 0.05f;
            if (slideProgress > 1.0f) slideProgress = 1.0f;
        }
        // Sine easing, fast then slow: progress 0.5 gives about 0.707.
        float smoothedProgress = (float) Math.sin(slideProgress * Math.PI / 2.0); 

        GuiGraphics guiGraphics = event.getGuiGraphics();
        
        int screenWidth = guiGraphics.m_280182_();
        int barWidth = 258;
        int barHeight = 20;
        int x = (screenWidth - barWidth) / 2;
        
        // 动画插值更新
        int startY = -50; // 屏幕外
        int targetY = 10;  // 最终位置
        // From -50 to 10: eased 0.707 puts the bar at about -7.57, truncated to -7.
        int y = (int) Mth.m_14179_(smoothedProgress, startY, targetY);

        // --- 透明度逻辑 (光标过于接近隐藏) ---
        double mouseY = Minecraft.m_91087_().f_91067_.m_91594_() * Minecraft.m_91087_().m_91268_().m_85446_() / Minecraft.m_91087_().m_91268_().m_85442_();
        float alpha = 1.0f;
        // With the bar at y 10, the fade zone covers cursor Y below 60.
        int fadeThreshold = y + barHeight + 30; // 血条下方 30px 开始渐变
        if (mouseY < fadeThreshold) {
            // 鼠标越往上，alpha 越小。0 thru fadeThreshold 映射到 0.2 thru 1.0 alpha
            double distance = Math.max(0, mouseY);
            // Negative cursor Y counts as 0; Y 30 with threshold 60 gives 0.5.
            float ratio = (float)(distance / fadeThreshold);
            alpha = Mth.m_14036_(ratio, 0.2f, 1.0f);
        }
        
        // 计算带有透明度的颜色 (ARGB)
        int baseAlpha = 170; // 原始透明度
        // At alpha 0.5 the fills get 170 × 0.5 = 85 as their alpha byte.
        int dynamicAlpha = (int)(baseAlpha * alpha);
        int bgCol = (dynamicAlpha << 24) | 0x500000;
        int fgCol = (dynamicAlpha << 24) | 0xFF0000;

        // 计算血量宽度
        float healthPercent = (float) (boss.getHealth() / boss.getMaxHealth());
        // Truncated pixel width: half health fills 129 of 258.
        int hpBarWidth = (int) (barWidth * healthPercent);
        
        // 绘制背景条
        guiGraphics.m_280509_(x, y, x + barWidth, y + barHeight, bgCol);
        
        // 绘制血量
        guiGraphics.m_280509_(x, y, x + hpBarWidth, y + barHeight, fgCol);
        
        // 绘制覆盖层 (应用透明度)
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
        guiGraphics.m_280411_(BOSS_BAR_OVERLAY, x, y, barWidth, barHeight, 0.0f, 0.0f, 258, 20, 258, 20);
        
        // 绘制文字 (应用透明度)
        Component bossName = Component.m_237113_("unknown_process.exe");
        int baseColor = 0xFF5555;
        int textAlpha = (int)(255 * alpha);
        int finalTextColor = (textAlpha << 24) | baseColor;
        
        // Centred on the screen, 5 pixels below the bar, so it moves with the slide.
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, bossName, screenWidth / 2, y + barHeight + 5, finalTextColor);

        // Resetting here keeps later GUI drawing from inheriting this alpha and blend state.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }
}
