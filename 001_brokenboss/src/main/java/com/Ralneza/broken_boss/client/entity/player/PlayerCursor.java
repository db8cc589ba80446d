/*
 * The player's avatar in a 2D boss-fight screen. It trails the mouse, can be pushed by an external
 * force, loses hearts under an invincibility window, can dodge, and once a sword is equipped can
 * charge a dash toward the boss. tickInput reads the keyboard through GLFW and advances the dodge
 * and charge state, tick counts down invincibility, updatePosition moves the cursor, and render
 * draws from the resulting fields. The isDashing flag ties these together: it freezes mouse
 * following, blocks damage, makes isAttacking true, and clears once the cursor flies past the
 * screen edge, which also takes the sword away.
 */
package com.Ralneza.broken_boss.client.entity.player;

import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

import org.joml.Vector2d;
import org.lwjgl.glfw.GLFW;

public class PlayerCursor {

    private static final ResourceLocation ICONS_TEXTURE = new ResourceLocation("minecraft", "textures/gui/icons.png");
    private static final ResourceLocation SWORD_TEXTURE = new ResourceLocation("minecraft", "textures/item/netherite_sword.png");
    
    /**
     * Size of the cursor box, used for clamping and the hitbox; render and performDash use a
     * hard-coded 8 as its half size.
     */
    private final int width = 16, height = 16;
    
    // For the weird rotation
    private float rotationTick = 0.0f;
    
    // Position
    private double x, y;
    private boolean isDead = false;
    
    // Health System
    private int maxHealth = 3;
    private int health;
    /**
     * Counts down in tick. While it is above zero, damage is ignored and the cursor blinks.
     */
    private int invincibilityTimer = 0;
    
    // --- DODGE SYSTEM ---
    private int dodgeTimer = 0; // How long the dodge lasts
    /**
     * Both dodge counters count in tickInput calls, so a dodge lasts 10 calls and the next one is
     * possible 60 calls after it starts.
     */
    private int dodgeCooldown = 0; // Cannot dodge again for a while
    private static final int DODGE_DURATION = 10;
    private static final int DODGE_COOLDOWN_MAX = 60;
    
    // --- LOOT SYSTEM (Netherite) ---
    private boolean hasSword = false;
    /**
     * Ranges from 0 to 1 and grows by 0.02 per tickInput while space is held, so a full charge
     * takes 50 calls.
     */
    private float chargeLevel = 0.0f;
    private boolean isDashing = false;
    /**
     * Dash velocity is fixed once in performDash, so the dash flies in a straight line and does
     * not follow the boss.
     */
    private double dashVx, dashVy;

    /**
     * x and y are the top-left corner of the 16-pixel box. On an 800x600 screen the cursor starts
     * at (400, 150).
     */
    public PlayerCursor(int screenWidth, int screenHeight) {
        this.x = (double) screenWidth / 2;
        this.y = (double) screenHeight / 2 - 150;
        this.health = maxHealth;
    }
    
    /**
     * Has no effect once dead. Healing is capped at maxHealth, so healing 5 at 2 health gives 3.
     */
    public void heal(int amount) {
        if (this.isDead) return;
        this.health += amount;
        if (this.health > this.maxHealth) this.health = this.maxHealth;
    }
    
    // --- LOOT METHODS ---
    
    public void equipSword() {
        this.hasSword = true;
        this.chargeLevel = 0.0f;
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11679_, 1.0F, 1.0F));
    }
    
    public boolean hasSword() { return hasSword; }
    
    /**
     * Also ends any dash, so the next updatePosition follows the mouse again.
     */
    public void removeSword() {
        this.hasSword = false;
        this.isDashing = false;
        this.chargeLevel = 0.0f;
    }

    public void updatePosition(double targetMouseX, double targetMouseY, Vector2d force, int screenWidth, int screenHeight) {
        // While dashing, the mouse and force are ignored and nothing is clamped, so the cursor can
        // leave the screen. The dash only ends more than 50 pixels past an edge.
        if (isDashing) {
            x += dashVx;
            y += dashVy;
            
            if (x < -50 || x > screenWidth + 50 || y < -50 || y > screenHeight + 50) {
                removeSword();
            }
            return;
        }
        
        double lerpFactor = 0.2;
        
        // Dodge gives slight speed boost
        if (dodgeTimer > 0) {
            lerpFactor = 0.6; 
        }
        
        // Moves a fixed fraction of the remaining distance each call. With a target 100 pixels
        // away, the normal 0.2 gives 20 then 36; during a dodge 0.6 gives 60.
        x += (targetMouseX - x) * lerpFactor;
        y += (targetMouseY - y) * lerpFactor;
        
        // The external force is ignored while dodging.
        if (dodgeTimer == 0) {
            x += force.x;
            y += force.y;
        }
        
        // Keeps the whole 16-pixel box on screen.
        x = Mth.m_14008_(x, 0.0, screenWidth - width);
        y = Mth.m_14008_(y, 0.0, screenHeight - height);
    }
    
    public void tickInput(GlitchBoss boss) {
        rotationTick++;
        
        // Releasing space fires a dash only if the charge passed 0.3, which takes more than 15
        // held calls. Shorter holds are dropped when the charge resets to zero.
        if (hasSword && !isDashing) {
            long window = Minecraft.m_91087_().m_91268_().m_85439_();
            boolean isSpaceDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS;
            
            if (isSpaceDown) {
                chargeLevel += 0.02f;
                if (chargeLevel > 1.0f) chargeLevel = 1.0f;
            } else {
                if (chargeLevel > 0.3f) {
                    performDash(boss);
                }
                chargeLevel = 0.0f;
            }
        }
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        
        // --- DODGE COOLDOWN ---
        if (dodgeCooldown > 0) dodgeCooldown--;
        // Each dodge call resets invincibility to 5, so immunity lasts the whole dodge plus up to
        // 5 tick calls after it.
        if (dodgeTimer > 0) {
            dodgeTimer--;
            // Dodge gives brief invincibility
            invincibilityTimer = 5; 
        }

        // --- DODGE INPUT (D KEY) ---
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_D) == GLFW.GLFW_PRESS) {
            // Holding D re-triggers as soon as the cooldown reaches zero. Because the cooldown of
            // 60 is longer than the duration of 10, dodges never overlap.
            if (dodgeCooldown == 0 && !isDashing) {
                performDodge();
            }
        }
    }
    
    private void performDodge() {
        dodgeTimer = DODGE_DURATION;
        dodgeCooldown = DODGE_COOLDOWN_MAX;
        
        // Dodge Sound (Whoosh)
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12317_, 1.0F, 1.5F));
    }

    /**
     * Aims from the cursor centre to the boss centre. Speed is 20 plus 20 times the charge in
     * pixels per updatePosition call, so a charge of 0.5 gives 30; a dash only starts above 0.3,
     * so speed is always above 26.
     */
    private void performDash(GlitchBoss boss) {
        isDashing = true;
        
        double centerX = x + 8;
        double centerY = y + 8;
        double bossX = boss.getX() + boss.getWidth() / 2.0;
        double bossY = boss.getY() + boss.getHeight() / 2.0;
        
        double angle = Math.atan2(bossY - centerY, bossX - centerX);
        double speed = 20.0 + (chargeLevel * 20.0); 
        
        dashVx = Math.cos(angle) * speed;
        dashVy = Math.sin(angle) * speed;
        
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12520_, 1.0F, 1.0F));
    }

    public void tick() {
        if (invincibilityTimer > 0) invincibilityTimer--;
    }

    public void render(GuiGraphics guiGraphics) {
        float centerX = (float) (x + 8);
        float centerY = (float) (y + 8);
        
        guiGraphics.m_280168_().m_85836_();
        // Translates to the cursor centre so the ring and core rotate around it. The push at the
        // previous line is popped after the centre dot.
        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        float alpha = 1.0f;
        // While invincible, alpha switches between 0.8 and 0.2 every two timer values.
        if (invincibilityTimer > 0) alpha = (invincibilityTimer % 4 < 2) ? 0.8f : 0.2f;

        // 1. Spinning Ring
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(rotationTick * 2.0f));
        int ringSize = 10;
        // Packs alpha into the top byte of an ARGB colour; alpha 0.2 gives 51 there.
        int ringColor = ((int)(255 * alpha) << 24) | 0x00FFFF;
        // Four 2-pixel bars make a 20x20 square outline.
        guiGraphics.m_280509_(-ringSize, -ringSize, ringSize, -ringSize + 2, ringColor);
        guiGraphics.m_280509_(-ringSize, ringSize - 2, ringSize, ringSize, ringColor);
        guiGraphics.m_280509_(-ringSize, -ringSize, -ringSize + 2, ringSize, ringColor);
        guiGraphics.m_280509_(ringSize - 2, -ringSize, ringSize, ringSize, ringColor);
        guiGraphics.m_280168_().m_85849_();

        // 2. Spinning Core
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(-rotationTick * 4.0f));
        int coreSize = 6;
        int coreColor = ((int)(255 * alpha) << 24) | 0xFFFFFF;
        // Adds a 45 degree offset after the reverse spin, so the core square turns twice as fast
        // in the other direction.
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(45));
        guiGraphics.m_280509_(-coreSize / 2, -coreSize / 2, coreSize / 2, coreSize / 2, coreColor);
        guiGraphics.m_280168_().m_85849_();

        // 3. Center Dot
        int dotSize = 2;
        int dotColor = 0xFFFF0000;
        guiGraphics.m_280509_(-dotSize, -dotSize, dotSize, dotSize, dotColor);
        guiGraphics.m_280168_().m_85849_();
        
        RenderSystem.disableBlend();
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1, 1, 1, 1);
        // Hearts are 9 pixels wide on a 10-pixel step, so three hearts span 29 pixels, centred
        // above the box.
        int totalHeartsWidth = (maxHealth * 10) - 1;
        int startX = (int) (x + width / 2.0 - totalHeartsWidth / 2.0);
        int startY = (int) (y - 12);
        
        for (int i = 0; i < maxHealth; i++) {
            int heartX = startX + (i * 10);
            int v = 0;
            int u;
            // Remaining hearts use a different texture column while invincible; lost hearts use a
            // third.
            if (i < health) u = (invincibilityTimer > 0) ? 70 : 52;
            else u = 16;
            guiGraphics.m_280218_(ICONS_TEXTURE, heartX, startY, u, v, 9, 9);
        }
        RenderSystem.disableBlend();

        // Render Sword
        if (hasSword) {
            renderSword(guiGraphics);
            
            // Show Charge Instructions
            if (!isDashing && chargeLevel == 0) {
                renderTutorialText(guiGraphics, "Hold [SPACE] to Charge!", 0xFFFFFF);
            }
        } else if (dodgeCooldown == 0) {
            // Show Dodge Instructions (only without the sword)
            renderTutorialText(guiGraphics, "Press [D] to Dodge!", 0x00FFFF);
        }
        
        // The cooldown bar is drawn whether or not the sword is held.
        if (dodgeCooldown > 0) {
            renderDodgeCooldown(guiGraphics);
        }
    }
    
    private void renderDodgeCooldown(GuiGraphics guiGraphics) {
        int barWidth = 16;
        int barHeight = 2;
        int barX = (int) x;
        int barY = (int) y + 16 + 2;
        
        // The bar empties as the cooldown runs out; at 30 of 60 it is 8 of 16 pixels.
        float ratio = (float) dodgeCooldown / DODGE_COOLDOWN_MAX;
        int fillWidth = (int) (barWidth * ratio);
        
        guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF555555);
        guiGraphics.m_280509_(barX, barY, barX + fillWidth, barY + barHeight, 0xFF00FFFF);
    }
    
    private void renderTutorialText(GuiGraphics guiGraphics, String text, int baseColor) {
        Minecraft mc = Minecraft.m_91087_();
        
        // Blink effect
        float alpha = (float) (Math.sin(System.currentTimeMillis() * 0.005) + 1.0) * 0.5f;
        alpha = Math.max(0.3f, alpha);
        int color = ((int)(255 * alpha) << 24) | (baseColor & 0xFFFFFF);
        
        guiGraphics.m_280137_(mc.f_91062_, text, (int) (x + 8), (int) (y - 30), color);
    }
    
    private void renderSword(GuiGraphics guiGraphics) {
        // --- SHAKE LOGIC ---
        float shake = 0;
        if (chargeLevel > 0 && !isDashing) {
            // The shake reaches up to 2 pixels at full charge and is added to both axes, so it
            // moves diagonally.
            shake = (float) Math.sin(System.currentTimeMillis() * 0.1) * chargeLevel * 2.0f;
        }

        guiGraphics.m_280168_().m_85836_();
        float centerX = (float) (x + 8);
        float centerY = (float) (y + 8);
        
        // Apply Shake
        guiGraphics.m_280168_().m_252880_(centerX + shake, centerY + shake, 0);
        
        // Rotation
        if (BossBattleScreen.instance != null) {
             GlitchBoss boss = BossBattleScreen.instance.getBoss();
             if (boss != null) {
                double bossX = boss.getX() + boss.getWidth() / 2.0;
                double bossY = boss.getY() + boss.getHeight() / 2.0;
                double angleRad = Math.atan2(bossY - centerY, bossX - centerX);
                // Turns the sword toward the boss centre, adding a 45 degree offset to the aim
                // angle.
                double angleDeg = Math.toDegrees(angleRad) + 45;
                guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_((float) angleDeg));
             }
        }
        
        // These translations happen after the rotation, so they are in the rotated frame. The
        // -8,-8 centres the 16x16 texture on the pivot; during a dash the extra 8,-8 gives a net
        // shift of 0,-16.
        if (isDashing) guiGraphics.m_280168_().m_252880_(8, -8, 0);
        guiGraphics.m_280168_().m_252880_(-8, -8, 0);
        
        // --- COLOR CHANGE (Red Tint) ---
        // If charging, tint the sword Red
        if (chargeLevel > 0) {
            // Interpolate from White (1,1,1) to Red (1,0,0)
            RenderSystem.setShaderColor(1.0f, 1.0f - chargeLevel, 1.0f - chargeLevel, 1.0f);
        }
        
        guiGraphics.m_280163_(SWORD_TEXTURE, 0, 0, 0.0f, 0.0f, 16, 16, 16, 16);
        
        RenderSystem.setShaderColor(1, 1, 1, 1); // Reset Shader
        guiGraphics.m_280168_().m_85849_();
        
        // Charge Bar
        if (chargeLevel > 0 && !isDashing) {
            int barW = 20;
            int fillW = (int) (barW * chargeLevel);
            guiGraphics.m_280509_((int)x - 2, (int)y + 20, (int)x - 2 + barW, (int)y + 22, 0xFF555555);
            guiGraphics.m_280509_((int)x - 2, (int)y + 20, (int)x - 2 + fillW, (int)y + 22, 0xFF00FF00);
        }
    }

    /**
     * Damage is ignored while dashing or invincible. Each hit gives 20 ticks of invincibility, so
     * from 3 health with hits of 1, death takes three hits at least 20 ticks apart. Health stops
     * at zero and sets isDead.
     */
    public void takeDamage(int amount) {
        // If Dashing, we hit the boss, not ourselves
        if (isDashing) return;
        
        // If Dodging, we are immune (invincibilityTimer is set)
        if (invincibilityTimer <= 0) {
            health -= amount;
            invincibilityTimer = 20;
            if (health <= 0) {
                health = 0;
                isDead = true;
            }
        }
    }
    
    /**
     * Overwrites the timer, so it can also shorten a longer window that is running.
     */
    public void grantInvincibility(int ticks) {
        this.invincibilityTimer = ticks;
    }

    public boolean isDead() { return isDead; }
    public double getX() { return x; }
    public double getY() { return y; }
    public int getHealth() { return health; }
    public int getMaxHealth() { return maxHealth; }
    
    /**
     * Shrinks the box by 4 pixels on each side, to an 8x8 centre. The comparisons are strict, so
     * boxes that only touch do not count.
     */
    public boolean intersects(double otherX, double otherY, double otherW, double otherH) {
        double hitBoxPadding = 4.0; 
        return x + hitBoxPadding < otherX + otherW && x + width - hitBoxPadding > otherX &&
               y + hitBoxPadding < otherY + otherH && y + height - hitBoxPadding > otherY;
    }
    
    /**
     * True only during a dash, the same state in which takeDamage is ignored.
     */
    public boolean isAttacking() { return isDashing; }
}
