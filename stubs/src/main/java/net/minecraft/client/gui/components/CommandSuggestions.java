// Plain stand-in for Minecraft: command completion for a text box. This stand-in suggests nothing.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class CommandSuggestions {
    /**
     * Every argument is ignored and no state is kept, unlike Minecraft's suggestions, which track
     * the box.
     */
    public CommandSuggestions(Minecraft minecraft, Screen screen, EditBox input, Font font, boolean commandsOnly,
                              boolean onlyShowIfCursorPastError, int lineStartOffset, int suggestionLineLimit,
                              boolean anchorToBottom, int fillColor) {
    }

    public void m_93922_(boolean allowSuggestions) {
    }

    public void m_93881_() {
    }

    public boolean m_93888_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean m_93882_(double delta) {
        return false;
    }

    public boolean m_93884_(double mouseX, double mouseY, int button) {
        return false;
    }

    public void m_280540_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }
}
