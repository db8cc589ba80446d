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

    private static final ResourceLocation BOSS_BAR_OVERLAY = new ResourceLocation("broken_boss", "textures/gui/boss_bar_overlay.png");

    // Прогресс выезда полоски: от 0.0 (скрыта) до 1.0 (на месте)
    private static float slideProgress = 0.0f;

    // Сбрасывает анимацию, чтобы полоска выехала заново
    public static void resetAnimation() {
        slideProgress = 0.0f;
    }

    @SubscribeEvent
    public static void onRenderScreen(ScreenEvent.Render.Post event) {
        // Draws only while the live battle screen is the current screen; BossBattleScreen sets and
        // clears instance.
        if (BossBattleScreen.instance == null || Minecraft.m_91087_().f_91080_ != BossBattleScreen.instance) {
            return;
        }

        GlitchBoss boss = BossBattleScreen.instance.getBoss();
        if (boss == null) return;

        // 1. АНИМАЦИЯ ВЫЕЗДА
        if (slideProgress < 1.0f) {
            // Advances once per rendered frame, not per tick, so the slide takes 20 frames and its
            // speed follows the frame rate.
            slideProgress += 0.05f;
            if (slideProgress > 1.0f) slideProgress = 1.0f;
        }

        // Плавная кривая (Sine Out), чтобы полоска замедлялась в конце
        float smoothedProgress = (float) Math.sin((slideProgress * Math.PI) / 2.0);

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = guiGraphics.m_280182_();

        // Параметры бара
        final int barWidth = 258;
        final int barHeight = 20;
        // Centred: a 427-wide screen gives x = 84.
        final int x = (screenWidth - barWidth) / 2;

        // Y анимируется от -50 (за экраном) до 10
        int startY = -50;
        int targetY = 10;
        // With slideProgress 0.5 the eased value is sin(π/4) ≈ 0.71, about 71% of the way from -50
        // to 10.
        int y = (int) Mth.m_14179_(smoothedProgress, startY, targetY);

        // 2. ПРОЗРАЧНОСТЬ
        // Y курсора в масштабированных координатах GUI
        double mouseY = Minecraft.m_91087_().f_91067_.m_91594_() *
                Minecraft.m_91087_().m_91268_().m_85446_() /
                Minecraft.m_91087_().m_91268_().m_85442_();

        float alpha = 1.0f;

        // Граница зоны затухания чуть ниже бара
        int fadeThreshold = y + barHeight + 30;

        // Курсор выше границы — бар становится прозрачнее
        if (mouseY < fadeThreshold) {
            double distance = Math.max(0.0, mouseY);
            // With the bar at y=10 the threshold is 60: a cursor at y=30 gives alpha 0.5, and
            // anything at or above y=12 gets the 0.2 floor. A negative cursor y counts as 0.
            float ratio = (float) (distance / fadeThreshold);

            // Не опускаем ниже 0.2, чтобы бар оставался видимым
            alpha = Mth.m_14036_(ratio, 0.2f, 1.0f);
        }

        // Применяем прозрачность к цветам фона
        int baseAlpha = 170;
        // Background and fill treat 170 as full opacity: alpha 0.5 gives 85, and the 0.2 floor
        // gives 34.
        int dynamicAlpha = (int) (baseAlpha * alpha);

        int bgCol = (dynamicAlpha << 24) | 0x500000; // Тёмно-красный фон
        int fgCol = (dynamicAlpha << 24) | 0xFF0000; // Ярко-красная полоска здоровья

        float healthPercent = (float) (boss.getHealth() / boss.getMaxHealth());
        // Truncated to whole pixels: 50 of 100 health fills 129 of 258.
        int hpBarWidth = (int) (barWidth * healthPercent);

        // РИСУЕМ
        // 1. Фон
        guiGraphics.m_280509_(x, y, x + barWidth, y + barHeight, bgCol);

        // 2. Полоска здоровья
        guiGraphics.m_280509_(x, y, x + hpBarWidth, y + barHeight, fgCol);

        // 3. Оверлей
        RenderSystem.enableBlend();
        // Белый цвет шейдера с альфой, чтобы текстура тоже затухала
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);

        // Source region and texture size are both 258x20, matching the bar, so the overlay is
        // drawn unscaled.
        guiGraphics.m_280411_(BOSS_BAR_OVERLAY, x, y, barWidth, barHeight, 0, 0, 258, 20, 258, 20);

        // 4. Имя босса
        Component bossName = Component.m_237115_("entity.broken_boss.glitch_boss");
        int baseColor = 0xFF5555;
        // The name fades by the same factor from 255, down to a minimum of 51.
        int textAlpha = (int) (255.0F * alpha);
        int finalTextColor = (textAlpha << 24) | baseColor;

        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, bossName, screenWidth / 2, y + barHeight + 5, finalTextColor);

        // Сбрасываем цвет шейдера обратно
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Shader color and blend are global state; leaving them set would fade whatever is drawn
        // after this.
        RenderSystem.disableBlend();
    }
}
