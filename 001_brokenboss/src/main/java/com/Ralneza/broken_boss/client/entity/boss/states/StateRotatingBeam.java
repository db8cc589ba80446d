/*
 * A boss attack in which the boss drifts to the screen center, shows thin pulsing warning lines,
 * then spins four red beams that hurt the player cursor while firing energy mines into the gaps
 * between them. Each update first eases the boss toward the center. While warning, it then only
 * counts the warning down and returns early, so nothing rotates, fires or collides. After that,
 * each update advances the angle, speeds up the spin, fires every tenth update and tests the
 * beams. render reads the same currentAngle and isWarning that update changes.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.Ralneza.broken_boss.client.entity.porjectile.EnergyMineProjectile;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public class StateRotatingBeam extends BossState {
    private static final int DURATION = 400;
    private static final int BEAM_COUNT = 4;
    private static final double BEAM_LENGTH = 1000.0;
    private static final double BEAM_WIDTH_DEG = 15.0;

    /**
     * Beam angle in degrees; it stays 0 through the warning and then grows without wrapping, so
     * checkBeamCollision reduces it modulo 360 while the trig and the rendering take it as is.
     */
    private float currentAngle = 0;
    /**
     * Starts at 0.5 and gains 0.2 on qualifying updates; because the below-2.0 test comes before
     * the addition, it never grows past about 2.1.
     */
    private float rotationSpeed = 0.5f; // °/tick
    private int shootTimer = 0;
    
    // Estado de aviso
    private boolean isWarning = true;
    /**
     * Counts the updates spent warning; render also uses it to pulse the warning lines.
     */
    private int warningTimer = 0;
    private static final int WARNING_DURATION = 60;

    public StateRotatingBeam(GlitchBoss boss) {
        super(boss);
    }

    @Override
    public void onEnter() {
        Minecraft.m_91087_().m_91106_().m_120367_(
            SimpleSoundInstance.m_119755_(SoundEvents.f_11736_, 1.0F, 0.5F));
    }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        // The target places the boss's top-left corner so that its box is centered; each update
        // closes 10% of the gap, e.g. 100 px away it moves 10, then 9, then 8.1.
        double targetX = screenWidth / 2.0 - boss.getWidth() / 2.0;
        double targetY = screenHeight / 2.0 - boss.getHeight() / 2.0;
        boss.x += (targetX - boss.getX()) * 0.1;
        boss.y += (targetY - boss.getY()) * 0.1;

        if (isWarning) {
            warningTimer++;
            // The warning lasts 61 updates because the count must exceed 60; the update that ends
            // it plays the firing sound once and still returns without rotating.
            if (warningTimer > WARNING_DURATION) {
                isWarning = false;
                // Som de disparo do laser
                Minecraft.m_91087_().m_91106_().m_120367_(
                    SimpleSoundInstance.m_119755_(SoundEvents.f_11739_, 1.0F, 0.5F));
            }
            return;
        }

        // Rotação
        currentAngle += rotationSpeed;
        
        // Acelera com o tempo
        if (timer % 100 == 0 && rotationSpeed < 2.0f) {
            rotationSpeed += 0.2f;
        }

        // Disparo de projéteis a partir do centro
        shootTimer++;
        // After the warning, a volley goes out every 10th update.
        if (shootTimer >= 10) {
            shootTimer = 0;
            spawnBullets();
        }

        // Verificar Colisão
        checkBeamCollision();

        // This test sits after the warning return, so the attack cannot end while the warning is
        // still running.
        if (timer > DURATION) {
            boss.startNextAttack();
        }
    }

    /**
     * Fires one mine per beam from the boss center, each aimed 45° past its beam so it travels
     * midway between two beams, at a random speed of 2 to 5 px per update.
     */
    private void spawnBullets() {
        if (BossBattleScreen.instance == null) return;
        
        double centerX = boss.getX() + boss.getWidth() / 2.0;
        double centerY = boss.getY() + boss.getHeight() / 2.0;

        // Dispara projéteis entre os feixes (45° de deslocamento)
        for (int i = 0; i < BEAM_COUNT; i++) {
            // 360 / BEAM_COUNT is integer division giving 90; with currentAngle at 10 the four
            // angles are 55, 145, 235 and 325.
            float angleDeg = currentAngle + (i * (360 / BEAM_COUNT)) + 45;
            double angleRad = Math.toRadians(angleDeg);
            
            // Velocidade aleatória
            double randomSpeed = 2.0 + Math.random() * 3.0; // 2.0 to 5.0
            double vx = Math.cos(angleRad) * randomSpeed;
            double vy = Math.sin(angleRad) * randomSpeed;
            
            // The mine is placed 12 px left of and 12 px above the boss center.
            BossBattleScreen.instance.addProjectile(new EnergyMineProjectile(centerX - 12, centerY - 12, vx, vy));
        }
        
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11798_, 1.0F, 0.5F));
    }
    
    /**
     * Damages the player when the cursor's center lies outside a 40 px radius around the boss
     * center and inside the angular cone of any beam. Because the test works by angle, the hit
     * band widens the farther the cursor is from the boss.
     */
    private void checkBeamCollision() {
        if (BossBattleScreen.instance == null) return;
        PlayerCursor player = BossBattleScreen.instance.getPlayerCursor();
        if (player == null) return;

        double centerX = boss.getX() + boss.getWidth() / 2.0;
        double centerY = boss.getY() + boss.getHeight() / 2.0;
        
        // Adding 8 on each axis gives the point used as the cursor's center.
        double playerX = player.getX() + 8;
        double playerY = player.getY() + 8;

        double dx = playerX - centerX;
        double dy = playerY - centerY;
        double distSq = dx * dx + dy * dy;
        
        // Raio de segurança (40 px)
        if (distSq < 40 * 40) return;

        // Onde o player está?
        double playerAngle = Math.toDegrees(Math.atan2(dy, dx));
        // atan2 returns -180 to 180; adding 360 to negative values maps the result onto 0 to 360
        // so it can be compared with beamAngle.
        if (playerAngle < 0) playerAngle += 360;
        
        // Checa cada um dos 4 feixes
        for (int i = 0; i < BEAM_COUNT; i++) {
            // Direção relativa do feixe garantir range de 0 a 360
            float beamAngle = (currentAngle + (i * (360f / BEAM_COUNT))) % 360;
            // Java's % keeps the sign of the dividend, so a negative angle is shifted back into 0
            // to 360 here.
            if (beamAngle < 0) beamAngle += 360;
            double diff = Math.abs(playerAngle - beamAngle);
            
            // Takes the shorter way around the circle: with the player at 350° and a beam at 5°,
            // the difference of 345 folds to 15, outside the 7.5° half width, while a beam at 355°
            // gives 5 and hits.
            if (diff > 180) diff = 360 - diff; // Caminho mais curto

            // Cone de colisão (±7.5 graus)
            if (diff < BEAM_WIDTH_DEG / 2.0) {
                // Returning after the first hit caps the damage at 1 per update, even where two
                // beams are both in range.
                player.takeDamage(1);
                return; // Acertou um, já basta
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        // The boss sprite is drawn first, so the beams appear on top of it.
        renderDefaultGlitch(guiGraphics);

        // Visualização dos feixes
        float cx = (float)(boss.getX() + boss.getWidth() / 2.0);
        float cy = (float)(boss.getY() + boss.getHeight() / 2.0);
        
        // Largura do feixe (50 default, 2 no aviso)
        float width = isWarning ? 2.0f : 50.0f;
        // Alpha pulsante (0 a 1.0 no aviso para piscar)
        int alpha = isWarning ? (int)(Math.abs(Math.sin(warningTimer * 0.2)) * 255) : 150;

        // Salvar estado
        guiGraphics.m_280168_().m_85836_();
        // Moves the origin to the boss center and turns it by currentAngle; each beam below adds
        // its own 90° step between its own save and restore, so the per-beam turns do not pile up.
        guiGraphics.m_280168_().m_252880_(cx, cy, 0.0F);
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(currentAngle));

        for (int i = 0; i < BEAM_COUNT; i++) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(i * (360f / BEAM_COUNT)));
            
            // Desenha Feixe (Retângulo longo)
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // While warning, the opacity follows |sin(warningTimer × 0.2)|, so the thin lines fade
            // in and out about every 16 updates; once the beams fire, they use a fixed 0.6.
            RenderSystem.setShaderColor(1.0f, 0.0f, 0.0f, isWarning ? (alpha/255f) : 0.6f);
            
            // Grande retângulo para simular feixe
            ResourceLocation beamTex = new ResourceLocation("minecraft", "textures/block/white_wool.png");
            // The rectangle starts at the local origin and runs BEAM_LENGTH along local x,
            // centered on that axis by the -width/2 offset; the 16×16 wool texture takes the
            // shader color set above.
            guiGraphics.m_280411_(beamTex, 0, (int)(-width/2), (int)BEAM_LENGTH, (int)width, 0.0F, 0.0F, 16, 16, 16, 16);
            
            // Núcleo branco se não for warning
            if (!isWarning) {
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 0.9f);
                // The white core is half as wide as the beam and centered on the same axis.
                guiGraphics.m_280411_(beamTex, 0, (int)(-width/4), (int)BEAM_LENGTH, (int)(width/2), 0.0F, 0.0F, 16, 16, 16, 16);
            }

            guiGraphics.m_280168_().m_85849_();
        }
        
        guiGraphics.m_280168_().m_85849_();
        // Color and blending are reset after the loop so that later drawing is not tinted.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    private void renderDefaultGlitch(GuiGraphics guiGraphics) {
        float r = 1.0f, g = 1.0f, b = 1.0f;
        // On every 15th value of the inherited timer, the sprite gets a random tint with each
        // channel between 0.5 and 1.0; on all other frames it is drawn untinted.
        if (timer % 15 == 0) {
            r = 0.5f + random.nextFloat() / 2f;
            g = 0.5f + random.nextFloat() / 2f;
            b = 0.5f + random.nextFloat() / 2f;
        }
        RenderSystem.setShaderColor(r, g, b, 1.0f);
        guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, (int) boss.getX(), (int) boss.getY(),
            (int) boss.getWidth(), (int) boss.getHeight(), 0.0F, 0.0F, 16, 16, 16, 16);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
