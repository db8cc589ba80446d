/*
 * Keeps two marker files in a broken_boss folder under the Forge config directory, which outlives
 * any one world. completePurge replaces the trace file with a victory JSON, and hasVictoryFile and
 * deleteVictoryFile let a later login check for that marker and consume it. Each method resolves
 * the path again and shares no state beyond the files themselves.
 */
package com.Ralneza.broken_boss.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public class BossFileHandler {
    private static final String TRACE_FILE = "world_trace.json";
    private static final String VICTORY_FILE = "system_restored.json";

    public static void completePurge() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("broken_boss");

        try {
            // Created here because the writer below fails if the folder is missing; the check and
            // delete methods work without the folder.
            if (!Files.exists(configDir)) Files.createDirectories(configDir);

            // 1. Delete the Trace (Corruption is gone)
            Path tracePath = configDir.resolve(TRACE_FILE);
            Files.deleteIfExists(tracePath);

            // 2. Write the "Victory" File (Triggers the Command Prompt)
            Path victoryPath = configDir.resolve(VICTORY_FILE);
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JsonObject json = new JsonObject();
            json.addProperty("corruption_purged", true);
            json.addProperty("timestamp", System.currentTimeMillis());
            json.addProperty("status", "SAFE");

            // Any IOException, from here or from the earlier delete, is printed and swallowed, so
            // a failed trace delete also skips this write; newBufferedWriter truncates an existing
            // victory file.
            try (Writer writer = Files.newBufferedWriter(victoryPath)) {
                gson.toJson(json, writer);
            }

        } catch (IOException e) { e.printStackTrace(); }
    }

    public static boolean hasVictoryFile() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("broken_boss");
        Path victoryPath = configDir.resolve(VICTORY_FILE);
        return Files.exists(victoryPath);
    }

    public static void deleteVictoryFile() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("broken_boss");
        Path victoryPath = configDir.resolve(VICTORY_FILE);
        try {
            Files.deleteIfExists(victoryPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
