// Plain stand-in for Minecraft: GUI drawing on Java2D over an ARGB image, keeping the strings it drew.
// A blit draws a texture found on the classpath at assets/<namespace>/<path>, read once, times the shader
// colour; a texture that isn't there (the game's own) is its target rectangle in the shader colour.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;
    private final int width;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
        this.width = image.getWidth();
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * Returns the backing image's width; Minecraft's guiWidth gives the window's GUI-scaled width
     * instead.
     */
    public int m_280182_() {
        return width;
    }

    /**
     * Only the 2D part of the pose (x/y scale, shear and x/y translation) is applied; Minecraft
     * transforms vertices by the whole 4x4 matrix, so z translation has no effect here.
     */
    private void applyPose() {
        Matrix4f m = pose.matrix();
        graphics.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
    }

    private void draw(int x1, int y1, int x2, int y2, Color color) {
        applyPose();
        graphics.setColor(color);
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        draw(x1, y1, x2, y2, new Color(argb, true));
    }

    private static Optional<BufferedImage> texture(ResourceLocation location) {
        return TEXTURES.computeIfAbsent(location, l -> {
            try (InputStream in = GuiGraphics.class.getClassLoader()
                    .getResourceAsStream("assets/" + l.namespace() + "/" + l.path())) {
                return Optional.ofNullable(in == null ? null : ImageIO.read(in));
            } catch (Exception e) {
                return Optional.empty();
            }
        });
    }

    // The region u, v, uWidth x vHeight of a textureWidth x textureHeight texture, wrapping around the image.
    private void blit(ResourceLocation location, int x, int y, int width, int height, float u, float v,
                      int uWidth, int vHeight, int textureWidth, int textureHeight) {
        float[] c = RenderSystem.getShaderColor();
        Optional<BufferedImage> texture = texture(location);
        if (texture.isEmpty()) {
            draw(x, y, x + width, y + height, new Color(unit(c[0]), unit(c[1]), unit(c[2]), unit(c[3])));
            return;
        }
        if (uWidth <= 0 || vHeight <= 0 || textureWidth <= 0 || textureHeight <= 0) return;
        BufferedImage source = texture.get();
        BufferedImage region = new BufferedImage(uWidth, vHeight, BufferedImage.TYPE_INT_ARGB);
        for (int j = 0; j < vHeight; j++) {
            int sy = Math.floorMod((int) Math.floor((v + j) * source.getHeight() / textureHeight), source.getHeight());
            for (int i = 0; i < uWidth; i++) {
                int sx = Math.floorMod((int) Math.floor((u + i) * source.getWidth() / textureWidth), source.getWidth());
                int argb = source.getRGB(sx, sy);
                int out = 0;
                for (int k = 0; k < 4; k++) {
                    int shift = k == 3 ? 24 : 16 - 8 * k;
                    out |= Math.min(255, (int) ((argb >>> shift & 0xFF) * Math.max(0.0F, c[k]))) << shift;
                }
                region.setRGB(i, j, out);
            }
        }
        applyPose();
        graphics.drawImage(region, x, y, width, height, null);
    }

    private static float unit(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, width, height, u, v, width, height, 256, 256);
    }

    // Text whose colour has no alpha bits is drawn opaque; a shadow is the colour at a quarter, one pixel off.
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // Only an alpha byte of exactly 0 counts as missing here; Minecraft's font also makes
        // colours with an alpha of 1 to 3 opaque.
        int argb = (color >>> 24) == 0 ? color | 0xFF000000 : color;
        applyPose();
        graphics.setFont(font.awt);
        if (shadow) {
            graphics.setColor(new Color((argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2, true));
            graphics.drawString(text, x + 1, y + 1 + font.ascent());
        }
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, x, y + font.ascent());
        texts.add(text);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }
}
