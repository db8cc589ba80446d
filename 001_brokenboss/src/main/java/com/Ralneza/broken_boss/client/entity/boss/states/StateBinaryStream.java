/*
 * Attack that keeps the boss eased toward the screen centre while streams of binary projectiles
 * fly in from the left or right edge. It reaches the battle screen through its static instance to
 * add projectiles, and it hands control back to the boss once its timer passes the duration.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.porjectile.BinaryProjectile;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;

public class StateBinaryStream extends BossState {
    private static final int DURATION = 200;
    private int spawnTimer = 0;

    public StateBinaryStream(GlitchBoss boss) { super(boss); }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        // Each tick closes 10% of the remaining distance to the centred position, so the boss
        // slides in smoothly and slows as it gets close.
        double targetX = screenWidth / 2.0 - boss.width / 2.0;
        double targetY = screenHeight / 2.0 - boss.height / 2.0;
        boss.x += (targetX - boss.x) * 0.1;
        boss.y += (targetY - boss.y) * 0.1;

        spawnTimer++;
        // Spawns one projectile every third tick, roughly 67 over the 200-tick attack.
        if (spawnTimer >= 3) {
            spawnTimer = 0;
            spawnDigits(screenWidth, screenHeight);
        }

        // Ends on tick 201; startNextAttack replaces this state with a new one.
        if (this.timer > DURATION) boss.startNextAttack();
    }

    private void spawnDigits(int w, int h) {
        // With no active battle screen nothing is spawned, but the timing still runs.
        if (BossBattleScreen.instance == null) return;

        boolean fromLeft = random.nextBoolean();
        // Spawns 20 pixels off the chosen edge at a random height. Speed is 3 to 6 pixels per
        // tick, negated when coming from the right so the digits always move toward the other
        // side.
        double spawnX = fromLeft ? -20 : w + 20;
        double spawnY = random.nextDouble() * h;
        double speed = (fromLeft ? 1 : -1) * (3.0 + random.nextDouble() * 3);

        BossBattleScreen.instance.addProjectile(new BinaryProjectile(spawnX, spawnY, speed));
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        RenderSystem.setShaderColor(0.2f, 1.0f, 0.2f, 0.8f);
        // Sideways jitter of -2 to 2 pixels each frame, drawn with a green tint that is reset to
        // white right after.
        int shake = random.nextInt(5) - 2;
        guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, (int)boss.x + shake, (int)boss.y, boss.width, boss.height, 0, 0, 16, 16, 16, 16);
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }
}
