/*
 * A console-style screen with one text field, placed just right of a drawn prompt string and
 * centred together with it. Each text change refreshes the command-suggestion popup. Pressing
 * Enter sends the text to the server as a packet, clears the field, updates a status line and
 * plays a click. Keys, scrolls and clicks go to the suggestion widget first and reach default
 * handling only if it does not consume them. The suggestion widget is built after the input and
 * wraps it, so every use of it is null-checked.
 */
package com.Ralneza.broken_boss.client.gui;

import com.Ralneza.broken_boss.common.network.PacketHandler;
import com.Ralneza.broken_boss.common.network.PacketSendConsoleCommand;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.lwjgl.glfw.GLFW;

public class CommandPromptScreen extends Screen {

    /**
     * Created in the setup method below, so it is null until then.
     */
    private EditBox commandInput;
    private CommandSuggestions commandSuggestions; // 补全逻辑核心类

    /**
     * Status text drawn under the field; only executeCommand replaces it.
     */
    private String lastOutput = "Ready. Waiting for input...";

    // 提示符文本
    private static final String PROMPT_TEXT = "root@server:~$ ";

    public CommandPromptScreen() {
        super(Component.m_237113_("Command Prompt"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The field's size; the render method repeats this width so the prompt lines up with the
        // field.
        int boxWidth = 300;
        int boxHeight = 20;

        int promptWidth = this.f_96547_.m_92895_(PROMPT_TEXT);
        int totalWidth = promptWidth + boxWidth;

        // Centres prompt plus field: on a 400-wide screen with an 80-wide prompt, totalWidth is
        // 380, startX is 10, and the field starts at x 90.
        int startX = (this.f_96543_ - totalWidth) / 2;
        // 把 Y 轴稍微往下移一点
        int startY = (this.f_96544_ - boxHeight) / 2 + 20;

        // Shifted right by the prompt width so the separately drawn prompt text sits directly to
        // its left.
        this.commandInput = new EditBox(this.f_96547_, startX + promptWidth, startY, boxWidth, boxHeight, Component.m_237113_("Input"));

        // 样式设置
        this.commandInput.m_94199_(256);
        this.commandInput.m_94182_(false); // 关掉自带背景 !!!
        this.commandInput.m_94202_(0x00FF00); // 绿色字
        this.commandInput.m_94144_("");       // 初始空

        // 监听输入以触发补全刷新
        this.commandInput.m_94151_(s -> {
            if (this.commandSuggestions != null) {
                this.commandSuggestions.m_93922_(true);
                this.commandSuggestions.m_93881_();
            }
        });

        // Registering the field as a child lets the superclass draw it and pass it default input
        // handling.
        this.m_142416_(this.commandInput);

        // 初始化补全系统
        // 参数 7 决定候选框显示行数
        this.commandSuggestions = new CommandSuggestions(
                this.f_96541_,
                this,
                this.commandInput,
                this.f_96547_,
                true,  // commandsOnly
                true,  // onlyShowIfCursorPastError
                0,
                7,     // 显示行数
                true,
                Integer.MIN_VALUE
        );
        // Enabled and refreshed once here so suggestions are laid out before any typing.
        this.commandSuggestions.m_93922_(true);
        this.commandSuggestions.m_93881_(); // 初始化布局

        // 强制聚焦并拉出候选
        this.m_7522_(this.commandInput);
        this.commandInput.m_93692_(true);
    }

    @Override
    public void m_6574_(Minecraft mc, int width, int height) {
        super.m_6574_(mc, width, height);
        // 窗口大小改变时，重新计算候选框位置
        if (this.commandSuggestions != null) {
            this.commandSuggestions.m_93881_();
        }
    }

    @Override
    public void m_86600_() {
        // Focus is forced back to the field on every call, so clicking elsewhere never leaves it
        // unfocused; the null check covers calls before setup.
        if (this.commandInput != null) {
            this.commandInput.m_94120_();
            // 确保焦点始终在输入框
            this.m_7522_(this.commandInput);
            this.commandInput.m_93692_(true);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // 当候选框显示时，上下左右箭头优先给补全组件处理
        if (this.commandSuggestions != null && this.commandSuggestions.m_93888_(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            String cmd = this.commandInput.m_94155_();
            // Empty input is not sent but Enter is still consumed; whitespace-only text is not
            // empty and is sent.
            if (!cmd.isEmpty()) {
                executeCommand(cmd);
                this.commandInput.m_94144_(""); // 清空输入框
            }
            return true;
        }
        // ESC 退出
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // 鼠标滚轮滚动候选框
        if (this.commandSuggestions != null && this.commandSuggestions.m_93882_(delta)) {
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // 鼠标点击候选框
        if (this.commandSuggestions != null && this.commandSuggestions.m_93884_(mouseX, mouseY, button)) {
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Only sends; the server's reply comes back as chat messages, so the status line shows the
     * sent text, not the result.
     */
    private void executeCommand(String cmd) {
        // 1. 发送网络包给服务端
        PacketHandler.INSTANCE.sendToServer(new PacketSendConsoleCommand(cmd));

        // 2. 立即更新反馈
        this.lastOutput = "> Sending: " + cmd;

        // 3. 播放一个“确认”音效
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12490_.get(), 1.0F, 1.0F));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // A mostly opaque black fill over the standard background, covering the whole screen.
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xDD000000); // 半透明黑

        int boxWidth = 300;
        int promptWidth = this.f_96547_.m_92895_(PROMPT_TEXT);
        int totalWidth = promptWidth + boxWidth;
        int startX = (this.f_96543_ - totalWidth) / 2;
        // The prompt is drawn at startY plus (20 - 8) / 2 = 6, centring 8-pixel text in the
        // 20-pixel row.
        int startY = (this.f_96544_ - 20) / 2 + 15;

        // 1. 标题
        guiGraphics.m_280137_(this.f_96547_, "=== [ SYSTEM ADMIN CONSOLE ] ===", this.f_96543_ / 2, startY - 80, 0xFFFF55);

        // 2. 绘制固定提示符
        guiGraphics.m_280056_(this.f_96547_, PROMPT_TEXT, startX, startY + (20 - 8) / 2, 0x00FF00, false);

        // 3. 简单的状态栏
        guiGraphics.m_280137_(this.f_96547_, this.lastOutput, this.f_96543_ / 2, startY + 30, 0x00AAAA);

        // 4. 渲染输入框
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // 5. 渲染补全候选框 (关键！)
        if (this.commandSuggestions != null) {
            // Drawn last so the popup overlays the title, status line and field.
            this.commandSuggestions.m_280540_(guiGraphics, mouseX, mouseY);
        }
    }
}
