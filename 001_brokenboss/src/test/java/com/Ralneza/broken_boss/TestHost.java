package com.Ralneza.broken_boss;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.ModLoader;

// Boots the stand-in host on the mod, under one game dir for the whole test run.
public final class TestHost {
    public static final Path GAME_DIR = temp();
    private static Dist booted;

    public static List<Object> boot(Dist dist) throws Exception {
        booted = dist;
        return ModLoader.boot(GAME_DIR, dist);
    }

    public static void client() throws Exception {
        if (booted != Dist.CLIENT) boot(Dist.CLIENT);
    }

    // config/broken_boss, emptied.
    public static Path cleanConfig() throws IOException {
        Path dir = GAME_DIR.resolve("config/broken_boss");
        if (Files.isRegularFile(dir)) Files.delete(dir);
        Files.createDirectories(dir);
        try (Stream<Path> files = Files.list(dir)) {
            files.forEach(f -> f.toFile().delete());
        }
        return dir;
    }

    private static Path temp() {
        try {
            return Files.createTempDirectory("broken_boss");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
