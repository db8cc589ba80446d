/*
 * Runs a scripted title-screen sequence, but only when config/broken_boss/world_trace.json sets
 * used_glitch_fragment to true. On each title-screen init, onMenuOpen rereads that file, calls
 * m_85438_ on the window and disables the menu widgets. When the screen is a new one, it also
 * resets the shared static counters. onClientTick then steps a tick counter and fills
 * displayedLogs, and onRenderScreen draws that list as shadowed green lines. After the last creepy
 * message and a short delay, the tick handler replaces the menu with a BossBattleScreen, whose
 * close path calls restoreWindowSettings.
 */
package com.Ralneza.broken_boss.client.event;

import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Registered on the Forge bus on the client only. Every handler is static, so they communicate
 * only through the static fields below.
 */
@Mod.EventBusSubscriber(modid = "broken_boss", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MenuLogRenderer {

    // Строки лога, которые сейчас выводятся в главном меню
    private static final List<Component> displayedLogs = new ArrayList<>();

    // Ключи перевода жутких сообщений, выводятся по порядку
    private static final String[] CREEPY_LOG_KEYS = {
            "gui.broken_boss.log.creepy.1",
            "gui.broken_boss.log.creepy.2",
            "gui.broken_boss.log.creepy.3",
            "gui.broken_boss.log.creepy.4",
            "gui.broken_boss.log.creepy.5",
            "gui.broken_boss.log.creepy.6"
    };

    /**
     * Written only by checkFlagFile, which runs on a title-screen init. Until the first init it
     * stays false, so the tick and render handlers do nothing.
     */
    private static boolean flagEnabled = false;
    /**
     * Counts END-phase client ticks spent on the title screen while the flag is on, and drives the
     * whole phase-one timeline.
     */
    private static int ticksExisted = 0;
    /**
     * True from the tick the last creepy message appears until the battle screen is opened.
     */
    private static boolean battleTriggered = false;
    /**
     * Ticks since battleTriggered became true. At 20 the error line shows, and at 61 the battle
     * screen opens.
     */
    private static int transitionDelay = 0;
    /**
     * Captured only on a fresh open. A re-init from resizing therefore does not overwrite it with
     * the already-toggled window state.
     */
    private static boolean wasOriginallyFullscreen = false;
    // Индекс следующего жуткого сообщения
    private static int creepyLogIndex = 0;
    // Открытое меню: изменение размера окна снова вызывает его init
    private static Screen openedMenu;

    /**
     * Fires after every title-screen init, including re-inits from resizing. Comparing the screen
     * against openedMenu tells a new menu from a resized one, and only a new menu resets the
     * timeline.
     */
    @SubscribeEvent
    public static void onMenuOpen(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof TitleScreen) {
            // The file is reread on every init, so editing it takes effect at the next open or
            // resize.
            checkFlagFile();
            boolean opened = event.getScreen() != openedMenu;
            openedMenu = event.getScreen();

            // Сброс состояния при каждом открытии меню
            if (opened) {
                ticksExisted = 0;
                displayedLogs.clear();
                creepyLogIndex = 0;
                battleTriggered = false;
                transitionDelay = 0;
            }

            // This block reruns on every init, not just the first, so widgets created by a re-init
            // are disabled too.
            if (flagEnabled) {
                Minecraft mc = Minecraft.m_91087_();
                Window window = mc.m_91268_();

                if (opened) wasOriginallyFullscreen = window.m_85440_(); // Запоминаем исходный режим окна

                // Переводим окно в полноэкранный режим
                if (!window.m_85440_()) {
                    window.m_85438_();
                }

                // Отключаем все кнопки меню
                for (Renderable renderable : event.getScreen().f_169369_) {
                    if (renderable instanceof AbstractWidget widget) {
                        // Only AbstractWidget entries in the renderables list get f_93623_
                        // cleared; other renderables are left untouched.
                        widget.f_93623_ = false;
                    }
                }
            }
        }
    }

    // Возвращает окну режим, который был до открытия меню
    public static void restoreWindowSettings() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) {
            Window window = mc.m_91268_();
            // The window is toggled only when the current m_85440_ value differs from the saved
            // one, so a second call in a row does nothing.
            if (window.m_85440_() != wasOriginallyFullscreen) {
                window.m_85438_();
            }
        }
    }


    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so the timeline advances exactly once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof TitleScreen) {
            if (!flagEnabled) return; // Без флага меню работает как обычно

            ticksExisted++;

            // --- ФАЗА 1: ЛОГИ ЗАГРУЗКИ И ЖУТКИЕ СООБЩЕНИЯ ---
            if (!battleTriggered) {
                // Ticks 2, 4, ... 58 each add a loading line carrying the tick number. The list is
                // capped at 10 by dropping the oldest line, so at tick 58 it holds the lines for
                // ticks 40 to 58.
                if (ticksExisted < 60) {
                    if (ticksExisted % 2 == 0) {
                        displayedLogs.add(Component.m_237110_("gui.broken_boss.log.loading", ticksExisted));
                        if (displayedLogs.size() > 10) displayedLogs.remove(0);
                    }
                }
                else if (ticksExisted == 60) {
                    // Tick 60 swaps the loading lines for one initialized line. Ticks 61 to 99 add
                    // nothing, so that line stays on screen.
                    displayedLogs.clear();
                    displayedLogs.add(Component.m_237115_("gui.broken_boss.log.initialized"));
                }
                // С 100-го тика — по одному сообщению каждые 18 тиков
                else if (ticksExisted >= 100 && (ticksExisted - 100) % 18 == 0 && creepyLogIndex < CREEPY_LOG_KEYS.length) {
                    // Messages appear at ticks 100, 118, 136, 154, 172 and 190, each one replacing
                    // the last. The index check ends the schedule after the sixth.
                    displayedLogs.clear();
                    displayedLogs.add(Component.m_237115_(CREEPY_LOG_KEYS[creepyLogIndex]));

                    // После последнего сообщения запускаем переход к бою
                    if (creepyLogIndex == CREEPY_LOG_KEYS.length - 1) {
                        // Set while the last key is shown, so phase two below starts in this same
                        // tick and transitionDelay reaches 1 at tick 190.
                        battleTriggered = true;
                        transitionDelay = 0;
                    }
                    creepyLogIndex++;
                }
            }

            // --- ФАЗА 2: ПЕРЕХОД К БОЮ ---
            if (battleTriggered) {
                // With the last message at tick 190, the error line appears at tick 209, and the
                // screen switches at tick 250 when the delay reaches 61.
                transitionDelay++;

                if (transitionDelay == 20) {
                    displayedLogs.clear();
                    displayedLogs.add(Component.m_237115_("gui.broken_boss.log.error_forcing"));
                }

                if (transitionDelay > 60) {
                    // Clearing the trigger stops a second screen being created. The current screen
                    // is then no longer a TitleScreen, so this handler skips its work.
                    mc.m_91152_(new BossBattleScreen());
                    battleTriggered = false;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderScreen(ScreenEvent.Render.Post event) {
        if (event.getScreen() instanceof TitleScreen) {
            if (!flagEnabled || displayedLogs.isEmpty()) return;


            // Lines start at (10, 10) and step 12 pixels down, so ten loading lines span y 10 to
            // 118. They are drawn after the menu, so they sit on top of it.
            int y = 10;
            for (Component log : displayedLogs) {
                event.getGuiGraphics().m_280614_(
                        Minecraft.m_91087_().f_91062_,
                        log,
                        10, y,
                        0x00FF00, // Зелёный
                        true
                );
                y += 12;
            }
        }
    }

    /**
     * flagEnabled is true only if the file exists, parses as a JSON object, and has a
     * used_glitch_fragment field that reads as true. An absent file returns false early; any
     * exception from reading or parsing falls to the catch, which also sets false.
     */
    private static void checkFlagFile() {
        try {
            // Путь к файлу: config/broken_boss/world_trace.json
            Path flagFile = FMLPaths.CONFIGDIR.get()
                    .resolve("broken_boss")
                    .resolve("world_trace.json");

            if (!Files.exists(flagFile)) {
                flagEnabled = false;
                return;
            }

            try (Reader reader = Files.newBufferedReader(flagFile)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

                // Флаг включён, только если поле есть и равно true
                flagEnabled = json.has("used_glitch_fragment") &&
                        json.get("used_glitch_fragment").getAsBoolean();
            }

        } catch (Exception e) {
            // При любой ошибке чтения лог отключается
            flagEnabled = false;
        }
    }
}
