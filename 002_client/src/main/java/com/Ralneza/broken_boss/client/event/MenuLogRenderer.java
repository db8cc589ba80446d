/*
 * Runs a scripted fake console on the title screen that ends by opening BossBattleScreen, but only
 * while the config flag reads true. Each TitleScreen init rereads the flag. On a new screen object
 * it also resets the timeline. With the flag set, it forces the window state and disables the
 * widgets. The END client tick advances a counter that fills displayedLogs, and the render event
 * draws that list. All state is static and shared by the three handlers, and BossBattleScreen
 * calls restoreWindowSettings to undo the window change.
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

@Mod.EventBusSubscriber(modid = "broken_boss", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MenuLogRenderer {
    
    /**
     * Reread on every title-screen init; while false the tick and render handlers do nothing.
     */
    private static boolean flagEnabled = false;
    /**
     * Drives the whole timeline and is reset only when a different TitleScreen object is
     * initialised, so leaving the menu pauses rather than restarts it.
     */
    private static int ticksExisted = 0;
    
    // 显示的文本缓冲区
    private static final List<String> displayedLogs = new ArrayList<>();
    
    // 阶段控制
    private static boolean battleTriggered = false;
    private static int transitionDelay = 0;
    
    // 记录原始窗口状态
    private static boolean wasOriginallyFullscreen = false;

    // 依次显示的病态消息，最后一条显示后触发战斗
    private static final String[] CREEPY_LOGS = {"> Warning: Memory leak detected at 0x000F3A",
            "> Unknown process 'GLITCH_ENTITY' started.", "> Directory 'world/data' is being rewritten...",
            "> Can you feel the bits rotting?", "> System.exit(0) is no longer available.", "> CRITICAL: I AM HERE."};
    private static int creepyLogIndex = 0;
    // 已打开的标题界面：窗口大小改变时会再次 init 它
    private static Screen openedMenu;

    @SubscribeEvent
    public static void onMenuOpen(ScreenEvent.Init.Post event) {
        //判断弹出来的是否是标题界面
        if(event.getScreen() instanceof TitleScreen){
            //读取地图的flag文件
            checkFlagFile();
            // Compares by reference, so a re-init of the same TitleScreen gives false and the
            // counters and saved window state survive it.
            boolean opened = event.getScreen() != openedMenu;
            openedMenu = event.getScreen();
            //初始化变量
            if (opened) {
                ticksExisted = 0;
                displayedLogs.clear();
                creepyLogIndex = 0;
                battleTriggered = false;
                transitionDelay=0;
            }
            //只有flag启动后才执行后续动画
            if(flagEnabled){

                // 强制全屏 (这是进入 Boss 战的关键)
                Minecraft mc = Minecraft.m_91087_();
                Window window = mc.m_91268_();
                // Sampled only on a fresh menu: after a re-init the window has already been
                // switched, so sampling then would save the forced state and leave
                // restoreWindowSettings nothing to undo.
                if (opened) wasOriginallyFullscreen = window.m_85440_();

                if (!window.m_85440_()) {
                    window.m_85438_(); // 切换到全屏以配合 Boss 战
                }


                //disable所有ui
                for (Renderable renderable: event.getScreen().f_169369_) {
                    //判断实例是否可以和你要get的对象进行绑定
                    if (renderable instanceof AbstractWidget widget) {
                        // Clears f_93623_ on every AbstractWidget in the screen's renderables;
                        // this repeats on each re-init because init rebuilds the widgets.
                        widget.f_93623_ = false;
                    }
                }
            }
        }

    }
    /**
     * 恢复进入 Boss 战前的窗口全屏状态
     */
    public static void restoreWindowSettings() {
        // Calls m_85438_ only when the current state differs from the one saved on the fresh menu,
        // so an unchanged window is left alone.
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) {
            Window window = mc.m_91268_();
            // 如果当前全屏状态与之前不同，就切回去
            if (window.m_85440_() != wasOriginallyFullscreen) {
                window.m_85438_();
            }
        }
    }
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases; without this filter every timing
        // below would run twice as fast.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        
        // 只有当当前正在显示 TitleScreen 且 Flag 为 true 时执行
        if (mc.f_91080_ instanceof TitleScreen && flagEnabled) {
            ticksExisted++;

            // --- 逻辑时间轴 ---
            
            // 0-60 tick: 快速滚动的初始化日志
            if (!battleTriggered) {
                if (ticksExisted < 60) {
                    if (ticksExisted % 2 == 0) {
                        // 模拟快速加载
                        displayedLogs.add("> Loading core_module_" + ticksExisted + ".bin...");
                        // Keeps the newest 10 lines: at tick 58 they are core_module_40 through
                        // core_module_58.
                        if (displayedLogs.size() > 10) displayedLogs.remove(0);
                    }
                } 
                // 60 tick: 初始化完成消息
                else if (ticksExisted == 60) {
                    // This single line stays until tick 100, since ticks 61 to 99 match no branch.
                    displayedLogs.clear();
                    displayedLogs.add("> System initialized successfully.");
                } 
                // 100 tick 起: 病态消息阶段
                else if (ticksExisted >= 100 && (ticksExisted - 100) % 18 == 0 && creepyLogIndex < CREEPY_LOGS.length) {
                    // 每隔 18 tick 显示一条新消息
                    displayedLogs.clear(); // 清理旧消息，营造单句输出感
                    // Messages land at ticks 100, 118, 136, 154, 172 and 190.
                    String msg = CREEPY_LOGS[creepyLogIndex];
                    displayedLogs.add(msg);

                    // 判定是否为最后一条消息
                    if (creepyLogIndex == CREEPY_LOGS.length - 1) {
                        // Set at tick 190; the block below runs in the same tick, making
                        // transitionDelay 1, so the connection-lost line shows at tick 209 and the
                        // battle opens at tick 250.
                        battleTriggered = true;
                        transitionDelay = 0;
                    }

                    // Ends equal to the array length, so this branch cannot fire again after
                    // battleTriggered is cleared.
                    creepyLogIndex++;
                }
            }
            
            // 触发战斗界面
            if (battleTriggered) {
                transitionDelay++;
                if (transitionDelay == 20) { // 20 ticks 后显示连接丢失消息
                    displayedLogs.clear();
                    displayedLogs.add("> ERROR: CONNECTION LOST. FORCING INTERFACE...");

                }
                if (transitionDelay > 60) { // 60 ticks 后突然弹出战斗界面
                    mc.m_91152_(new BossBattleScreen()); // 强制跳转

                    battleTriggered = false; // 打开一次就够了
                }
            }
        }
    }
    
    /**
     * Draws over the finished title screen; 10 lines at 12-pixel steps span y 10 to 118.
     */
    @SubscribeEvent
    public static void onRenderScreen(ScreenEvent.Render.Post event) {
        // 在标题界面上绘制额外的日志层
        if (event.getScreen() instanceof TitleScreen && flagEnabled && !displayedLogs.isEmpty()) {
            int y = 10;
            for (String log : displayedLogs) {
                // 绘制一点点阴影增加恐怖感
                event.getGuiGraphics().m_280614_(Minecraft.m_91087_().f_91062_, Component.m_237113_(log), 10, y, 0x00FF00, true);
                y += 12;
            }
        }
    }

    /**
     * flagEnabled becomes true only when broken_boss/world_trace.json under the Forge config
     * directory has used_glitch_fragment reading true; a missing file, a missing key or any
     * exception leaves it false.
     */
    private static void checkFlagFile() {
        try {
            Path flagFile = FMLPaths.CONFIGDIR.get().resolve("broken_boss").resolve("world_trace.json");
            if (Files.exists(flagFile)) {
                try (Reader reader = Files.newBufferedReader(flagFile)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    flagEnabled = json.has("used_glitch_fragment") && json.get("used_glitch_fragment").getAsBoolean();
                }
            } else {
                flagEnabled = false;
            }
        } catch (Exception e) {
            flagEnabled = false;
        }
    }
}
