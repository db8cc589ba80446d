// Plain stand-in for Minecraft: a player with an inventory, hands, abilities, the messages it was sent
// and the stacks it dropped.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private ItemStack offhand = ItemStack.EMPTY;
    public final List<Component> messages = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();

    public Player(String name) {
        this.name = name;
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }

    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public void m_36176_(ItemStack stack, boolean traceItem) {
        // Only records the stack; Minecraft's drop spawns an item entity in the world and returns
        // it.
        dropped.add(stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    public ItemStack m_21205_() {
        return inventory.getItem(inventory.selected);
    }

    public ItemStack m_21206_() {
        return offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else offhand = stack;
    }
}
