/*
 * Boots every mod found on the classpath for the client side, then runs four scenes in order and
 * prints what each produced: a dungeon chest loot event, a player using the glitch fragment, the
 * title screen ticked until a BossBattleScreen opens (its frame saved as a PNG), and a command
 * typed after the command prompt item is used. Boot must come first, since it replaces
 * MinecraftForge.EVENT_BUS, the bus the loot event is posted on.
 */
package example;

import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.Ralneza.broken_boss.init.ModItems;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.loading.ModLoader;

// Plays the host's part: boots the stand-in game with the mod and walks through its jobs.
public class Example {
    public static void main(String[] args) throws Exception {
        // With no argument the game directory is the relative path run, and the screenshot is
        // written beneath it.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        System.out.println("Loaded mods: " + ModLoader.boot(gameDir, Dist.CLIENT).stream().map(m -> m.getClass().getName()).toList());

        LootTable chest = new LootTable();
        // The table starts with no pools, so each pool printed below was added by a listener that
        // boot registered.
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/simple_dungeon"), chest));
        for (LootPool pool : chest.pools) {
            // Only the first entry and the first condition of each pool are read, so every pool
            // needs at least one of each.
            System.out.println("Pool added to minecraft:chests/simple_dungeon: rolls " + pool.rolls.value + ", item "
                    + pool.entries.get(0).item.getClass().getSimpleName() + ", chance " + pool.conditions.get(0).probability);
        }

        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.logIn(new ServerPlayer(server, "Steve"));
        Level clientLevel = new Level(true);
        ItemStack fragment = new ItemStack(ModItems.GLITCH_FRAGMENT.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, fragment);
        fragment.m_41720_().m_7203_(clientLevel, player, InteractionHand.MAIN_HAND);
        // Takes the newest message, so the fragment's use must have sent at least one.
        System.out.println("Steve reads: " + player.messages.get(player.messages.size() - 1).getString());

        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(new TitleScreen());
        System.out.println("Title screen fullscreen: " + minecraft.m_91268_().m_85440_());
        List<String> shown = new ArrayList<>();
        // Ticks and renders until the current screen is a BossBattleScreen; if no tick ever opens
        // one, this loop never ends.
        while (!(minecraft.f_91080_ instanceof BossBattleScreen)) {
            minecraft.runTick();
            GuiGraphics frame = minecraft.renderFrame();
            // shown keeps only the previous frame's lines starting with "> ", so a line prints
            // when it appears: frames [a], [a, b], [b], [a] print a, b, then a again.
            List<String> lines = frame.texts.stream().filter(t -> t.startsWith("> ")).toList();
            lines.stream().filter(line -> !shown.contains(line)).forEach(System.out::println);
            shown.clear();
            shown.addAll(lines);
        }
        File screenshot = gameDir.resolve("screenshots/battle.png").toFile();
        screenshot.getParentFile().mkdirs();
        // A fresh frame is rendered now that the battle screen is current; the mkdirs call above
        // lets the write work on a first run.
        ImageIO.write(minecraft.renderFrame().image, "png", screenshot);
        System.out.println("Battle screen open; frame saved to " + screenshot);

        minecraft.level = clientLevel;
        ItemStack prompt = new ItemStack(ModItems.COMMAND_PROMPT.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, prompt);
        prompt.m_41720_().m_7203_(clientLevel, player, InteractionHand.MAIN_HAND);
        System.out.println("Screen: " + minecraft.f_91080_.getClass().getSimpleName());
        // Each character is passed on its own to the current screen's charTyped, with no
        // modifiers.
        for (char c : "time set day".toCharArray()) minecraft.f_91080_.charTyped(c, 0);
        // Key code 257 is GLFW's Enter; the commands the server recorded afterwards are listed
        // next.
        minecraft.f_91080_.m_7933_(257, 0, 0);
        server.m_129892_().performed.forEach(p -> System.out.println("Server performed: " + p.command()
                + " (permission " + p.source().permissionLevel + ", silent " + p.source().silent + ")"));
        System.out.println("Steve reads: " + player.messages.get(player.messages.size() - 1).getString());

        minecraft.m_91395_();
        System.out.println("Client running: " + minecraft.isRunning());
    }
}
