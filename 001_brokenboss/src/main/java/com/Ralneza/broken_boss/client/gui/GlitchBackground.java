/*
 * A tiled screen background whose texture is drawn from a fixed pool and tinted by a boss's
 * health. tick advances a counter, counts down a flash timer and sometimes swaps the texture;
 * render sets the shader colour, tiles the texture and resets the colour. triggerDamageFlash
 * starts a five-tick bright phase that overrides the health tint.
 */
package com.Ralneza.broken_boss.client.gui;

import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class GlitchBackground {

    // 随机背景池
    private static final List<ResourceLocation> BACKGROUNDS = Arrays.asList(
            new ResourceLocation("minecraft", "textures/gui/options_background.png"),
            new ResourceLocation("minecraft", "textures/block/stone.png"),
            new ResourceLocation("minecraft", "textures/block/cobblestone.png"),
            new ResourceLocation("minecraft", "textures/block/bedrock.png"), // 基岩
            new ResourceLocation("minecraft", "textures/block/obsidian.png"), // 黑曜石
            new ResourceLocation("minecraft", "textures/block/netherrack.png"), // 地狱岩
            new ResourceLocation("minecraft", "textures/block/end_stone.png"), // 末地石
            new ResourceLocation("minecraft", "textures/block/purpur_block.png"), // 紫珀块
            new ResourceLocation("minecraft", "textures/block/structure_block.png") // 结构方块
    );

    private final Random random = new Random();
    private ResourceLocation currentTexture;

    private int timer = 0;
    /**
     * Set to 5 by triggerDamageFlash and decremented in tick; render brightens while it is above
     * zero.
     */
    private int flashTimer = 0; // 受击反馈计时器

    public GlitchBackground() {
        this.currentTexture = BACKGROUNDS.get(0);
    }

    // 每 Tick 调用
    public void tick() {
        this.timer++;
        if (this.flashTimer > 0) this.flashTimer--;
        // Swaps on every hundredth tick, plus a 1-in-200 chance on any tick; the random pick may
        // repeat the current texture.
        if (this.timer % 100 == 0 || this.random.nextInt(200) == 0) {
            changeTexture();
        }
    }

    // 受击时调用
    public void triggerDamageFlash() {
        this.flashTimer = 5;
    }

    private void changeTexture() {
        this.currentTexture = BACKGROUNDS.get(this.random.nextInt(BACKGROUNDS.size()));
    }

    public void render(GuiGraphics guiGraphics, int width, int height, GlitchBoss boss) {
        float r = 1.0F;
        float g = 1.0F;
        float b = 1.0F;

        if (this.flashTimer > 0) {
            r = 2.0F; g = 2.0F; b = 2.0F;
        } else if (boss != null) {
            // At 50 of 100 health, healthPct is 0.5, giving r = 0.25 + 0.5 × 0.4 = 0.45 and g = b
            // = 0.125, a dark red tint that deepens as health falls.
            double healthPct = boss.getHealth() / boss.getMaxHealth();
            float baseDarkness = 0.25F;
            double damageTint = 1.0 - healthPct; // 0.0 (满血) -> 1.0 (空血)
            r = (float) (baseDarkness + damageTint * 0.4); // 0.25 -> 0.65 (稍微变红)
            g = (float) (baseDarkness * healthPct);
            b = (float) (baseDarkness * healthPct);
        } else {
            // Without a boss the texture is drawn at a flat quarter brightness.
            r = 0.25F; g = 0.25F; b = 0.25F;
        }

        // 应用颜色
        RenderSystem.setShaderColor(r, g, b, 1.0F);

        // 绘制平铺
        int texSize = 32;
        // Steps by 32 from the origin, so a final row or column can extend past the edge when the
        // size is not a multiple of 32.
        for (int y = 0; y < height; y += texSize) {
            for (int x = 0; x < width; x += texSize) {
                guiGraphics.m_280163_(this.currentTexture, x, y, 0.0F, 0.0F, texSize, texSize, texSize, texSize);
            }
        }

        // 恢复颜色
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
