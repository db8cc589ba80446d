// Plain stand-in for Minecraft: the title screen, a title and a few buttons.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.m_237113_("Minecraft"));
    }

    @Override
    protected void m_7856_() {
        String[] labels = {"Singleplayer", "Multiplayer", "Options...", "Quit Game"};
        for (int i = 0; i < labels.length; i++) {
            this.m_142416_(new AbstractWidget(this.f_96543_ / 2 - 100, this.f_96544_ / 4 + 48 + i * 24, 200, 20,
                    Component.m_237113_(labels[i])));
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // A flat colour fill and plain text are drawn where Minecraft draws its panorama and logo.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF3A5F8A);
        guiGraphics.m_280653_(this.f_96547_, this.title, this.f_96543_ / 2, 40, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
