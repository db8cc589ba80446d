/*
 * On use, an item records a flag and a millisecond timestamp in a pretty-printed JSON file under
 * the mod's config directory. It reports success or failure with a translated message. One item is
 * removed unless a player ability flag is set.
 */
package com.Ralneza.broken_boss.common.item;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLPaths;

public class SpecialTriggerItem extends Item {

    public SpecialTriggerItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack itemstack = player.m_21120_(usedHand);

        // The file write and message happen only when this level check passes; item removal below
        // does not depend on it.
        if (level.m_5776_()) {
            try {
                // 尝试写入标记文件
                writeFlagFile();
                player.m_213846_(Component.m_237115_("message.broken_boss.printed"));
            } catch (IOException e) {
                // Any IO failure from directory creation or writing lands here, showing a separate
                // message key.
                player.m_213846_(Component.m_237115_("message.broken_boss.fali"));
                e.printStackTrace();
            }
        }

        // Runs whether or not the write succeeded.
        if (!player.m_150110_().f_35937_) {
            itemstack.m_41774_(1);
        }

        return super.m_7203_(level, player, usedHand);
    }

    private void writeFlagFile() throws IOException {
        Path configDir = FMLPaths.CONFIGDIR.get();
        Path modDir = configDir.resolve("broken_boss");
        // Has no effect if the directory already exists, so repeated uses are fine.
        Files.createDirectories(modDir);

        Path filePath = modDir.resolve("world_trace.json");

        // 简单的 JSON 记录
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("used_glitch_fragment", true);
        jsonObject.addProperty("last_used_timestamp", System.currentTimeMillis());

        // The writer replaces any existing file, so each use keeps only the latest record;
        // try-with-resources closes it even if serialisation throws.
        try (Writer writer = Files.newBufferedWriter(filePath)) {
            gson.toJson(jsonObject, writer);
        }
    }
}
