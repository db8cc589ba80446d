// Plain stand-in for Minecraft: a one-line text box. Typed characters go in while it is visible and
// focused; Backspace deletes.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean visible = true;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;
    private int frame;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94194_(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void m_94202_(int textColor) {
        this.textColor = textColor;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) responder.accept(this.value);
    }

    public String m_94155_() {
        return value;
    }

    public void m_94120_() {
        frame++;
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!visible || !isFocused()) return false;
        // Always appends at the end and accepts any character; Minecraft inserts at the cursor and
        // drops characters not allowed in chat.
        if (value.length() < maxLength) m_94144_(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Backspace (259) is handled, always at the end; Minecraft's box also handles Delete,
        // arrows and selection keys.
        if (!visible || !isFocused() || keyCode != 259) return false;
        if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        if (bordered) {
            guiGraphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
            guiGraphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        }
        String shown = isFocused() && frame / 6 % 2 == 0 ? value + "_" : value;
        guiGraphics.m_280056_(font, shown, bordered ? x + 4 : x, y + (height - 8) / 2, textColor, true);
    }
}
