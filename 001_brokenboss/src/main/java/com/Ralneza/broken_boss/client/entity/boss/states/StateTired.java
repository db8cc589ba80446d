/*
 * A rest state in which the boss drifts slowly to the center, drawn grey and bobbing. On its first
 * update with a battle screen it drops a single falling sword. It hands over to the next attack
 * after DURATION, or to StateCharging when onDamageTaken is called.
 */
package com.Ralneza.broken_boss.client.entity.boss.states;

import com.Ralneza.broken_boss.client.entity.boss.BossState;
import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.porjectile.FallingSword;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;

public class StateTired extends BossState {
    private static final int DURATION = 300;
    private boolean swordSpawned = false;

    public StateTired(GlitchBoss boss) {
        super(boss);
    }

    @Override
    public void onEnter() {
    }

    @Override
    protected void update(int screenWidth, int screenHeight) {
        // Recenter slowly
        double targetX = screenWidth / 2.0 - boss.getWidth() / 2.0;
        double targetY = screenHeight / 2.0 - boss.getHeight() / 2.0;
        // Closes 5% of the gap per update, half the rate used by the beam and terminal states.
        boss.x += (targetX - boss.getX()) * 0.05;
        boss.y += (targetY - boss.getY()) * 0.05;

        if (!swordSpawned && BossBattleScreen.instance != null) {
            // The flag makes the sword a one-time spawn; if no battle screen exists yet, the spawn
            // waits for a later update.
            swordSpawned = true;
            // Spawn sword at center-ish but falling from top
            BossBattleScreen.instance.addProjectile(new FallingSword(screenWidth / 2.0 - 8, -50.0));
        }

        if (timer > DURATION) {
            boss.startNextAttack();
        }
    }

    /**
     * Replaces this state at once with a new StateCharging.
     */
    public void onDamageTaken() {
        // Boss fights back instantly when hit during TIRED
        boss.setState(new StateCharging(boss));
    }

    @Override
    public void render(GuiGraphics guiGraphics) {
        // Render boss dimmed and bobbing
        RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 1.0f);
        // sin(timer × 0.1) × 3 is truncated to an int, giving a slow bob of at most 3 px that
        // repeats about every 63 updates.
        int bobY = (int)(Math.sin(timer * 0.1) * 3);
        guiGraphics.m_280411_(GlitchBoss.TEXTURE_BOSS, (int) boss.getX(), (int) boss.getY() + bobY,
                (int) boss.getWidth(), (int) boss.getHeight(), 0.0F, 0.0F, 16, 16, 16, 16);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    @Override
    public boolean hasContactDamage() {
        // While tired, the boss reports no contact damage.
        return false;
    }
}
