/*
 * Runs the boss fight as a client screen. Init creates the boss, player cursor, background and
 * music once; tick advances the game logic; render draws everything and checks sword hits each
 * frame. Projectiles enter through a pending queue merged at the start of each logic step, then
 * are ticked, tested against the cursor and removed when done. A hit starts a short hit stop and a
 * screen shake, death starts a 60-tick red fade, and terminal mode shows a box whose correct
 * command triggers the boss's destruction. Other code reaches the live screen through the static
 * instance, which m_7379_ clears.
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
     * Set in each init and cleared in m_7379_; BossBarRenderer draws only while the current screen
     * is this object.
     */
    public static BossBattleScreen instance;
    /**
     * Kept so stopBossMusic can stop exactly this track; null once stopped.
     */
    private SimpleSoundInstance bossMusicInstance;
    private GlitchBoss boss;
    private PlayerCursor playerCursor;
    private List<Vector2DProjectile> projectiles = new ArrayList<>();
    /**
     * Maximum pixel offset per axis while shakeDuration, counted down once per tick, stays above
     * zero.
     */
    private float shakeIntensity = 0;
    private GlitchBackground glitchBackground;
    private int shakeDuration = 0; // 存储剩余的震动 tick
    // 控制台相关
    private EditBox commandLine;
    /**
     * Matched after trimming and ignoring case, so " DELETE System_Corruption " is accepted.
     */
    private static final String TARGET_COMMAND = "delete system_corruption";
    private boolean isTerminalMode = false;
    private final Random random = new Random();
    /**
     * Queued projectiles are merged before the update loop, so nothing adds to projectiles while
     * its iterator runs, which ArrayList would reject with ConcurrentModificationException.
     */
    private List<Vector2DProjectile> pendingProjectiles = new ArrayList<>();
    public void addProjectile(Vector2DProjectile p) {
        pendingProjectiles.add(p);
    }
    /**
     * While above zero, tick only counts this and shakeDuration down, freezing cursor, boss,
     * projectiles and the game-over countdown; render keeps running.
     */
    private int hitStopTimer = 0; // 简易“打击停顿”计时器
    public BossBattleScreen() {
        super(Component.m_237113_("Boss Battle Screen"));
    }
    
    @Override
    protected void m_7856_() {
        super.m_7856_();
        instance = this;
        // Hidden on every init, including re-inits, because PlayerCursor draws its own cursor.
        GLFW.glfwSetInputMode(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);
        // 窗口大小改变时 init 会再次运行：战斗不重新开始
        if (boss == null) {
            // Boss and cursor get the size only at creation; later sizes are passed to their tick
            // calls.
            boss = new GlitchBoss(f_96543_, f_96544_);
            playerCursor = new PlayerCursor(f_96543_, f_96544_);
            BossBarRenderer.resetAnimation();
            playBossMusic();
            glitchBackground = new GlitchBackground();
        }
        // 初始化命令行输入框
        int boxWidth = 200;
        // A new box replaces the old one on each init, so typed text is lost.
        commandLine = new EditBox(f_96547_, (f_96543_ - boxWidth) / 2, f_96544_ / 2 + 20, boxWidth, 20, Component.m_237113_("Command Line"));
        commandLine.m_94199_(50);
        commandLine.m_94182_(true);
        commandLine.m_94194_(false); // 刚开始隐藏，触发特定事件后再显示
        commandLine.m_94202_(0x00FF00); // 黑客绿
        this.m_142416_(commandLine);
        // Reapplies terminal mode to the new box after a resize, emptying it and showing the
        // system cursor again.
        if (isTerminalMode) activateTerminal();
    }
    
    /**
     * Sets terminal mode, shows the box empty and restores the normal system cursor; tick then
     * polls Enter and render draws the overlay.
     */
    public void activateTerminal() {
        this.isTerminalMode = true;
        this.commandLine.m_94194_(true);
        this.commandLine.m_93692_(true);
        this.commandLine.m_94144_("");
        this.m_7522_(this.commandLine);
        // 强制显示光标，方便输入
        GLFW.glfwSetInputMode(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
    }
    /**
     * -1 means no game over; set to 60 on death and counted down each tick.
     */
    private int gameOverTimer = -1;
    @Override
    public void m_86600_() {
        super.m_86600_();

        // --- 1. 处理打击停顿 (Hit Stop) ---
        if (hitStopTimer > 0) {
            hitStopTimer--;
            // 停顿期间震动计时器仍然递减
            if (shakeDuration > 0) shakeDuration--;
            return;
        }
        // Shake counts down even during a stop, so a 10-tick shake with a 5-tick stop ends 5 ticks
        // after logic resumes.
        if (shakeDuration > 0) shakeDuration--;
        if (playerCursor != null) {
            // Runs before the death check, so the cursor keeps ticking through the game-over
            // countdown.
            playerCursor.tick();
            if (boss != null) {
                playerCursor.tickInput(boss); // 在逻辑循环中优先处理攻击/治疗判定
            }
        }
        // --- 2. 处理死亡倒计时 ---
        if (gameOverTimer >= 0) {
            gameOverTimer--;
            if (gameOverTimer == 0) {
                Minecraft.m_91087_().m_91395_();
            }
            return; // 死后停止逻辑更新
        }

        // 检测死亡
        if (playerCursor != null && playerCursor.isDead() && gameOverTimer == -1) {
            // Started only from -1, so a still-dead cursor cannot restart a running countdown.
            gameOverTimer = 60; // 动画持续 60 tick (3秒)
        }

        // --- 3. 正常逻辑更新 ---
        if (boss != null) boss.tick(f_96543_, f_96544_);
        // 批量加入新投射物
        projectiles.addAll(pendingProjectiles);
        // Merged projectiles are ticked and collision-tested in this same step.
        pendingProjectiles.clear();

        // 统一管理投射物
        Iterator<Vector2DProjectile> it = projectiles.iterator();
        // The explicit iterator lets finished projectiles be removed in place.
        while (it.hasNext()) {
            Vector2DProjectile p = it.next();
            // 更新投射物
            p.tick(f_96543_, f_96544_);

            // 统一碰撞检测入口
            if (playerCursor != null) p.checkCollision(playerCursor);

            if (p.shouldRemove()) {
                it.remove();
            }
        }
        if (glitchBackground != null) {
            glitchBackground.tick();
        }
        if (isTerminalMode) {
            commandLine.m_94120_(); // 更新输入框的光标闪烁等动画
            // 监听回车键
            long window = Minecraft.m_91087_().m_91268_().m_85439_();
            // Polls key state each tick, so a held Enter calls checkCommand repeatedly; a wrong
            // entry empties the box so later calls do nothing, and a right one leaves terminal
            // mode.
            if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_ENTER) == GLFW.GLFW_PRESS) {
                checkCommand();
            }
        }
    }

    /**
     * Nulling the field makes later calls from render and m_7379_ do nothing.
     */
    public void stopBossMusic() {
        if (bossMusicInstance != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(bossMusicInstance);
            bossMusicInstance = null;
        }
    }
    /**
     * Blank input is ignored; any other mismatch gives an error sound and empties the box.
     */
    private void checkCommand() {
        String input = commandLine.m_94155_().trim();
        if (input.equalsIgnoreCase(TARGET_COMMAND)) {
            BossFileHandler.completePurge();
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12496_, 1.0F, 1.0F));
            // Leaving terminal mode stops the Enter polling, so this path runs once.
            this.isTerminalMode = false;
            this.commandLine.m_94194_(false);
            if (boss != null) {
                boss.triggerDestruction(); //  触发崩溃
            }
        } else if (!input.isEmpty()) {
            // 输入错误反馈
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12507_, 1.0F, 1.0F));
            commandLine.m_94144_("");
        }
    }
    /**
     * Plays at volume 0.2 with no distance attenuation, so the 0,0,0 position has no effect.
     */
    private void playBossMusic() {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91397_().m_120186_();
        bossMusicInstance = new SimpleSoundInstance(
                ModSounds.GLITCH_BOSS_MUSIC.get().m_11660_(),
                SoundSource.MASTER,
                0.2f, 1.0f,
                RandomSource.m_216327_(),true,0,
                SoundInstance.Attenuation.NONE,0.0,0.0,0.0,true
        );

        mc.m_91106_().m_120367_(bossMusicInstance);
    }
    // 触发屏幕震动，指定时长与强度
    public void triggerShake(int duration, float intensity) {
        this.shakeDuration = duration;
        this.shakeIntensity = intensity;
    }
    /**
     * Runs per frame, so the contact-damage and hit checks below follow the frame rate.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (glitchBackground != null) {
            glitchBackground.render(guiGraphics, f_96543_, f_96544_, boss);
        } else {
            guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF000000);
        }
        // 绘制黑边
        int borderSize = 50;
        // Drawn before the shake translation, so these bars 50 pixels beyond each edge stay still.
        guiGraphics.m_280509_(-borderSize, -borderSize, f_96543_ + borderSize, 0, 0xFF000000);
        guiGraphics.m_280509_(-borderSize, f_96544_, f_96543_ + borderSize, f_96544_ + borderSize, 0xFF000000);
        guiGraphics.m_280509_(-borderSize, 0, 0, f_96544_, 0xFF000000);
        guiGraphics.m_280509_(f_96543_, 0, f_96543_ + borderSize, f_96544_, 0xFF000000);

        float offsetX = 0;
        float offsetY = 0;
        boolean shaking = false;
        if (shakeDuration > 0) {
            // 计算随机偏移量
            offsetX = (random.nextFloat() - 0.5f) * 2.0f * shakeIntensity;
            offsetY = (random.nextFloat() - 0.5f) * 2.0f * shakeIntensity;
            // The shaking flag pairs this push with the pop near the end, keeping the pose stack
            // balanced.
            guiGraphics.m_280168_().m_85836_();
            shaking = true;
            guiGraphics.m_280168_().m_252880_(offsetX, offsetY, 0);
        }
        if (boss != null && playerCursor != null) {
            // 1. 先获取 Boss 对光标的排斥力
            Vector2d force = boss.getCursorForce(mouseX, mouseY, f_96543_, f_96544_);
            playerCursor.updatePosition(mouseX, mouseY, force, f_96543_, f_96544_);
            // 2. 碰撞检测 (Boss 身体接触伤害)
            if (boss.hasContactDamage() && playerCursor.intersects(boss.getX(), boss.getY(), boss.getWidth(), boss.getHeight())) {
                // Checked on every frame of overlap.
                playerCursor.takeDamage(1); // 碰撞造成 1 点伤害
            }

            // Projectiles first, then boss, then cursor on top, all in the shaken pose.
            for (Vector2DProjectile p : projectiles) {
                p.render(guiGraphics);
            }
            boss.render(guiGraphics);
            playerCursor.render(guiGraphics);
        }
        if (playerCursor != null && boss != null) {
            // 攻击命中判定
            if (playerCursor.isAttacking() && playerCursor.intersects(boss.getX(), boss.getY(), boss.getWidth(), boss.getHeight())) {

                // A hit costs the boss 10 and heals the cursor 1, then removes the sword and
                // grants 30 ticks of invincibility.
                boss.takeDamage(10);
                // 受击反馈：通知背景闪烁
                if (glitchBackground != null) {
                    glitchBackground.triggerDamageFlash();
                }
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12514_, 1.0F, 1.0F));
                playerCursor.heal(1); // 成功击中才给回血
                // 命中音效
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11871_, 1.0F, 1.0F));
                // 销毁剑，并给予短暂无敌
                playerCursor.removeSword();
                playerCursor.grantInvincibility(30);
                // The shake outlasts this 5-tick stop by 5 ticks.
                hitStopTimer = 5; // 停顿 5 tick (约 0.25 秒)
                triggerShake(10, 15.0f); // 震动 10 tick，强度 15

            }
        }
        // Covers frames between the tick that reaches 0 and the next tick.
        if (gameOverTimer == 0) {
            stopBossMusic();
            Minecraft.m_91087_().m_91395_();
        }
        if (gameOverTimer > 0) {
            // At 30 ticks left fadeOut is 0.5, giving alpha 75; it peaks at 147 with 1 left.
            float fadeOut = (60 - gameOverTimer) / 60.0f;
            int alpha = (int) (fadeOut * 150);
            guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, (alpha << 24) | 0xFF0000);
        }
        // 恢复震动变换
        if (shaking) {
            guiGraphics.m_280168_().m_85849_();
        }
        // Drawn after the pop, so the overlay stays still during a shake.
        if (isTerminalMode) {
            // 渲染全屏半透明黑色背景
            guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xAA000000);
            // 渲染 "ERROR" 提示文字
            guiGraphics.m_280137_(f_96547_, "> SYSTEM CRITICAL. MANUAL PURGE REQUIRED.", f_96543_ / 2, f_96544_ / 2 - 20, 0xFFFF0000);
            guiGraphics.m_280137_(f_96547_, "Type: 'delete system_corruption'", f_96543_ / 2, f_96544_ / 2 - 5, 0xFFAAAAAA);
        }

        // The superclass draws the widgets last, so the command box shows above the dark overlay.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returns the live list that tick updates and render draws.
     */
    public List<Vector2DProjectile> getProjectiles() {
        return projectiles;
    }

    /**
     * Shows the system cursor, returns the window via MenuLogRenderer, stops the music and clears
     * instance so BossBarRenderer stops drawing.
     */
    @Override
    public void m_7379_() {
        GLFW.glfwSetInputMode(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
        // 恢复窗口
        MenuLogRenderer.restoreWindowSettings();

        stopBossMusic();
        instance = null;
        super.m_7379_();
    }
    
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_(mouseX, mouseY, button);
    }
    
    /**
     * 获取 Boss 实例的公共方法
     * @return 当前 Boss 实例
     */
    public GlitchBoss getBoss() {
        // Null until the first init.
        return boss;
    }
    
    /**
     * 获取 PlayerCursor 实例的公共方法
     * @return 当前 PlayerCursor 实例
     */
    public PlayerCursor getPlayerCursor() {
        return playerCursor;
    }
    
    @Override
    public boolean m_7043_() {
        // 设置为 false，防止在 BOSS 战界面暂停游戏
        return false;
    }
}
