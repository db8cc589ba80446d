/*
 * A plain 12x12 textured bullet with all the base behaviour; DiamondShot and ErrorWindowProjectile
 * spawn it.
 */
package com.Ralneza.broken_boss.client.entity.porjectile;

import net.minecraft.resources.ResourceLocation;

public class SmallBullet extends Vector2DProjectile {

    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/item/amethyst_shard.png");

    public SmallBullet(double x, double y, double vx, double vy) {
        super(x, y, vx, vy, 12, 12, TEXTURE);
    }
}
