/*
 * Runs a boss fight driven by the mouse. Init builds a GlitchBoss and a PlayerCursor once per
 * screen object, hides the system cursor, adds a command line, and publishes the screen through
 * the static instance that BossBarRenderer checks. Each tick, m_86600_ advances the timers,
 * cursor, boss and projectiles. Each frame, m_88315_ moves the cursor from the mouse position plus
 * the boss's force, applies contact and attack hits, and draws everything under an optional shake.
 * Typing the target command in terminal mode calls BossFileHandler.completePurge and the boss's
 * triggerDestruction. A death starts a 60-tick countdown that ends in m_91395_.
 */
package com.Ralneza.broken_boss.client.gui;

import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.Ralneza.broken_boss.client.entity.porjectile.Vector2DProjectile;
import com.Ralneza.broken_boss.client.event.MenuLogRenderer;
import com.Ralneza.broken_boss.init.ModSounds;
import com.Ralneza.broken_boss.util.BossFileHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.joml.Vector2d;
import org.lwjgl.glfw.GLFW;

public class BossBattleScreen extends Screen {

    /**
     * Matched after trimming and ignoring case, so " DELETE System_Corruption " also counts.
     */
    private static final String TARGET_COMMAND = "delete system_corruption";

    private SimpleSoundInstance bossMusicInstance;
    private GlitchBoss boss;
    private PlayerCursor playerCursor;
    private List<Vector2DProjectile> projectiles = new ArrayList<>();
    private float shakeIntensity = 0.0f;
    /**
     * Set in init and cleared in m_7379_. BossBarRenderer draws only while this equals the current
     * screen.
     */
    public static BossBattleScreen instance;
    private GlitchBackground glitchBackground;
    private int shakeDuration = 0;
    private final Random random = new Random();

    private EditBox commandLine;
    private boolean isTerminalMode = false;
    /**
     * Projectiles from addProjectile wait here until the next tick merges them. Adding one while
     * projectiles is being iterated therefore never modifies that list mid-loop.
     */
    private List<Vector2DProjectile> pendingProjectiles = new ArrayList<>();

    // Таймеры для эффектов
    private int hitStopTimer = 0;  // Таймер замедления
    /**
     * -1 means no countdown is running. Death sets it to 60, and it falls by one per tick; render
     * ends the game when it sees 0.
     */
    private int gameOverTimer = -1; // Таймер конца игры

    // --- КОНСТРУКТОР ---
    public BossBattleScreen() {
        super(Component.m_237113_("Boss Battle Screen"));
    }

    public void addProjectile(Vector2DProjectile projectile) {
        pendingProjectiles.add(projectile);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Reassigned on every init, so a resized screen stays the published instance.
        instance = this;

        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        GLFW.glfwSetInputMode(window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);

        // Изменение размера окна снова вызывает init: бой не начинается заново
        if (this.boss == null) {
            // The boss and cursor get the width and height from the first init only. Later inits
            // keep these objects and rebuild only the command line.
            this.boss = new GlitchBoss(this.f_96543_, this.f_96544_);
            this.playerCursor = new PlayerCursor(this.f_96543_, this.f_96544_);

            // Сброс анимации полоски
            BossBarRenderer.resetAnimation();

            playBossMusic();
            this.glitchBackground = new GlitchBackground();
        }

        // --- ТЕРМИНАЛ ---
        int boxWidth = 200;
        // A fresh EditBox is built on every init, holding at most 50 characters. m_94194_ is set
        // false here and true only in activateTerminal.
        this.commandLine = new EditBox(this.f_96547_, (this.f_96543_ - boxWidth) / 2, this.f_96544_ / 2 + 20, boxWidth, 20, Component.m_237113_("Command Line"));
        this.commandLine.m_94199_(50);
        this.commandLine.m_94182_(true);
        this.commandLine.m_94194_(false);
        this.commandLine.m_94202_(0x00FF00);
        this.m_142416_(this.commandLine);
        // Reapplying terminal mode after a re-init also empties the box, because activateTerminal
        // clears its text.
        if (this.isTerminalMode) activateTerminal();
    }

    /**
     * Needs init to have run first, since commandLine is created there. It focuses the box and
     * shows the normal system cursor so the player can type.
     */
    public void activateTerminal() {
        this.isTerminalMode = true;
        this.commandLine.m_94194_(true);
        this.commandLine.m_93692_(true);
        this.commandLine.m_94144_("");
        this.m_7522_(this.commandLine);

        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        GLFW.glfwSetInputMode(window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        // 1. ЕСЛИ ИДЕТ ЭФФЕКТ РАНЕНИЯ (ЗАМЕДЛЕНИЕ) - ОБНОВЛЯЕМ ТОЛЬКО ТАЙМЕРЫ
        if (hitStopTimer > 0) {
            // During hit-stop, only the hit-stop and shake counters run, while the cursor, boss,
            // projectiles and countdown stay frozen. A landed hit sets it to 5, which freezes the
            // fight for five ticks.
            hitStopTimer--;
            // Чтобы тряска не замерла, уменьшаем её время тут
            if (shakeDuration > 0) shakeDuration--;
            return; // Выходим, замораживая бой
        }
        if (shakeDuration > 0) shakeDuration--;

        // Курсор и ввод обрабатываются и после проигрыша
        if (playerCursor != null) {
            // Runs even after death; only the steps below the countdown check are skipped while it
            // runs.
            playerCursor.tick();
            if (boss != null) playerCursor.tickInput(boss);
        }

        // 2. ЕСЛИ ИГРА УЖЕ ПРОИГРАНА
        if (gameOverTimer >= 0) {
            // Сначала декрементируем счетчик
            gameOverTimer--;

            // Таймер истёк — завершаем игру
            if (gameOverTimer == 0) {
                // Reached on the 60th tick after the death trigger. Render also checks for 0 to
                // stop the music before calling m_91395_.
                Minecraft.m_91087_().m_91395_();
            }

            // Теперь безопасно делать return
            return;
        }

        // 3. ТРИГГЕР НА ИГРОКА (ПЕРЕД СМЕРТЬЮ)
        if (playerCursor != null && playerCursor.isDead() && gameOverTimer == -1) {
            // Set only on the tick death is first seen while no countdown is running. From the
            // next tick the countdown branch above takes over.
            this.gameOverTimer = 60; // Задержка 60 тиков
        }

        // 4. ОБЫЧНЫЙ ТИК
        if (boss != null) boss.tick(this.f_96543_, this.f_96544_);

        // Merging before the loop means a projectile added during the last tick is moved and
        // collision-checked in this one.
        projectiles.addAll(pendingProjectiles);
        pendingProjectiles.clear();

        Iterator<Vector2DProjectile> iterator = projectiles.iterator();
        while (iterator.hasNext()) {
            Vector2DProjectile projectile = iterator.next();
            projectile.tick(this.f_96543_, this.f_96544_);

            if (playerCursor != null) {
                projectile.checkCollision(playerCursor);
            }

            // Removal goes through the iterator, because removing from the list directly while
            // iterating it would throw.
            if (projectile.shouldRemove()) iterator.remove();
        }

        if (glitchBackground != null) glitchBackground.tick();

        // Терминал: Enter отправляет команду
        if (isTerminalMode) {
            this.commandLine.m_94120_();
            long window = Minecraft.m_91087_().m_91268_().m_85439_();
            // Enter is polled from GLFW each tick, not received as a key event, so holding it
            // calls checkCommand on every tick. A wrong entry is cleared on the first call, so
            // later calls see empty input and do nothing.
            if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_ENTER) == GLFW.GLFW_PRESS) {
                checkCommand();
            }
        }
    }
    // --- СТОП МУЗЫКИ ---
    public void stopBossMusic() {
        // The null check makes repeat calls do nothing. Both the game-over render path and m_7379_
        // call this method.
        if (bossMusicInstance != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(bossMusicInstance);
            bossMusicInstance = null;
        }
    }

    private void checkCommand() {
        String input = this.commandLine.m_94155_().trim();

        // On a match, terminal mode is turned off so Enter is no longer polled, and the boss is
        // told to begin its destruction.
        if (input.equalsIgnoreCase(TARGET_COMMAND)) {
            BossFileHandler.completePurge();
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12496_, 1.0F, 1.0F));
            this.isTerminalMode = false;
            this.commandLine.m_94194_(false);

            if (boss != null) {
                boss.triggerDestruction();
            }
        } else if (!input.isEmpty()) {
            // Any other non-empty input plays a sound and empties the box; empty input is ignored.
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12507_, 1.0F, 1.0F));
            this.commandLine.m_94144_("");
        }
    }

    private void playBossMusic() {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91397_().m_120186_();

        // Built with volume 0.2, pitch 1, looping on, delay 0, no attenuation and relative
        // positioning at 0,0,0. The volume therefore does not depend on where the listener is.
        this.bossMusicInstance = new SimpleSoundInstance(
                ModSounds.GLITCH_BOSS_MUSIC.get().m_11660_(),
                SoundSource.MASTER,
                0.2f,
                1.0f,
                RandomSource.m_216327_(),
                true,
                0,
                SoundInstance.Attenuation.NONE,
                0.0,
                0.0,
                0.0,
                true
        );
        mc.m_91106_().m_120367_(this.bossMusicInstance);
    }

    // Тряска экрана
    public void triggerShake(int duration, float intensity) {
        // A new call replaces both values rather than adding to them, so a 10-tick shake cuts
        // short any longer shake in progress.
        this.shakeDuration = duration;
        this.shakeIntensity = intensity;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 1. ФОН
        if (glitchBackground != null) {
            glitchBackground.render(guiGraphics, this.f_96543_, this.f_96544_, boss);
        } else {
            guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
        }

        guiGraphics.m_280509_(-50, -50, this.f_96543_ + 50, 0, 0xFF000000);
        guiGraphics.m_280509_(-50, this.f_96544_, this.f_96543_ + 50, this.f_96544_ + 50, 0xFF000000);
        guiGraphics.m_280509_(-50, 0, 0, this.f_96544_, 0xFF000000);
        guiGraphics.m_280509_(this.f_96543_, 0, this.f_96543_ + 50, this.f_96544_, 0xFF000000);

        // 2. ТРЯСКА
        float offX = 0;
        float offY = 0;
        boolean shaking = false;

        if (shakeDuration > 0) {
            // Each frame draws a fresh offset between -intensity and +intensity on both axes. At
            // intensity 15, that is up to 15 pixels either way.
            offX = (random.nextFloat() - 0.5f) * 2.0f * shakeIntensity;
            offY = (random.nextFloat() - 0.5f) * 2.0f * shakeIntensity;
            // The pose is pushed only while shaking, and the pop below uses the same flag, so
            // every push has exactly one pop.
            guiGraphics.m_280168_().m_85836_();
            shaking = true;
            guiGraphics.m_280168_().m_252880_(offX, offY, 0);
        }

        // 3. ОБЪЕКТЫ
        if (boss != null && playerCursor != null) {
            // Movement runs once per rendered frame, not per tick: the cursor follows the mouse,
            // offset by the boss's force.
            Vector2d bossForce = boss.getCursorForce(mouseX, mouseY, this.f_96543_, this.f_96544_);
            playerCursor.updatePosition(mouseX, mouseY, bossForce, this.f_96543_, this.f_96544_);

            // Contact damage is checked on every frame the cursor overlaps the boss, not once per
            // tick.
            if (boss.hasContactDamage() && playerCursor.intersects(boss.getX(), boss.getY(), boss.getWidth(), boss.getHeight())) {
                playerCursor.takeDamage(1);
            }

            for (Vector2DProjectile p : projectiles) p.render(guiGraphics);

            boss.render(guiGraphics);
            playerCursor.render(guiGraphics);
        }

        // Удар игрока
        if (playerCursor != null && boss != null && playerCursor.isAttacking()) {
            // A hit is checked every frame while isAttacking holds. removeSword runs right after
            // the hit, along with 30 ticks of invincibility, 5 ticks of hit-stop and a 10-tick
            // shake at intensity 15.
            if (playerCursor.intersects(boss.getX(), boss.getY(), boss.getWidth(), boss.getHeight())) {
                boss.takeDamage(10.0);
                if (glitchBackground != null) glitchBackground.triggerDamageFlash();
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12514_, 1.0F, 1.0F));
                playerCursor.heal(1);  // Восстанавливаем ровно 1 ХП
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11871_, 1.0F, 1.0F));


                playerCursor.removeSword(); // Меч скрывается (сброс)
                playerCursor.grantInvincibility(30); // Неуязвимость на 30 тиков
                this.hitStopTimer = 5; // Замедление на 5 тиков
                this.triggerShake(10, 15.0f); // Тряска
            }
        }

        // Конец игры
        if (gameOverTimer == 0) {
            stopBossMusic(); // Выключаем музыку боя
            Minecraft.m_91087_().m_91395_(); // Завершаем игру
        }

        // Красное затемнение перед концом игры
        if (gameOverTimer > 0) {
            // Alpha rises as the countdown falls. At 60 it is 0; at 30 it is 0.5, giving 75 in the
            // top byte; at 1 it is 147, so the red overlay never becomes fully opaque.
            float alpha = (60 - gameOverTimer) / 60.0f;
            int alphaInt = (int)(alpha * 150);
            guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, (alphaInt << 24) | 0xFF0000);
        }

        if (shaking) {
            // The pop happens before the terminal overlay, so the dimming and prompt text do not
            // shake.
            guiGraphics.m_280168_().m_85849_();
        }

        if (isTerminalMode) {
            // Затемнение и подсказка для терминала
            guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);
            guiGraphics.m_280137_(this.f_96547_, "> SYSTEM CRITICAL. MANUAL PURGE REQUIRED.", this.f_96543_ / 2, this.f_96544_ / 2 - 20, 0xFFFF0000);
            guiGraphics.m_280137_(this.f_96547_, "Type: '" + TARGET_COMMAND + "'", this.f_96543_ / 2, this.f_96544_ / 2 - 5, 0xFFAAAAAA);
        }

        // Registered widgets, including the command line, are drawn last, above the terminal
        // dimming.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    public List<Vector2DProjectile> getProjectiles() {
        // Returns the live list, not a copy.
        return projectiles;
    }

    @Override
    public void m_7379_() {
        // Puts back the normal cursor and the window state saved by MenuLogRenderer, stops the
        // music, and clears instance so BossBarRenderer stops drawing.
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        GLFW.glfwSetInputMode(window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);

        // Возвращаем окну исходный режим
        MenuLogRenderer.restoreWindowSettings();

        stopBossMusic();
        instance = null;
        super.m_7379_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_(mouseX, mouseY, button);
    }

    public GlitchBoss getBoss() {
        return boss;
    }

    public PlayerCursor getPlayerCursor() {
        return playerCursor;
    }
}
