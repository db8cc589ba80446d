/*
 * A 32x32 block that falls straight down at the given vy, using the base movement, hit check and
 * off-screen removal, and wears one of five block textures.
 */
package com.Ralneza.broken_boss.client.entity.porjectile;

import net.minecraft.resources.ResourceLocation;

public class FallingBlockProjectile extends Vector2DProjectile {
    
    private static final ResourceLocation[] TEXTURES = {
        new ResourceLocation("minecraft", "textures/block/dirt.png"),
        new ResourceLocation("minecraft", "textures/block/stone.png"),
        new ResourceLocation("minecraft", "textures/block/cobblestone.png"),
        new ResourceLocation("minecraft", "textures/block/bedrock.png"),
        new ResourceLocation("minecraft", "textures/block/obsidian.png")
    };

    public FallingBlockProjectile(double x, double y, double vy) {
        // 宽高 32x32，x方向无初速度，只有y方向速度
        super(x, y, 0, vy, 32, 32, TEXTURES[(int)(Math.random() * TEXTURES.length)]);
    }
}
