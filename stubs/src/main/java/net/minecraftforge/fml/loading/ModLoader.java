// Plain stand-in for Forge: the host's boot. Finds each mod by its META-INF/mods.toml, scans the classes
// under that root for @Mod and @Mod.EventBusSubscriber, builds the mods, registers their subscribers,
// posts the registration on each mod bus and loads each mod's English lang file.
package net.minecraftforge.fml.loading;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    // Returns the instances of the @Mod classes that were built.
    public static List<Object> boot(Path gameDir, Dist dist) throws Exception {
        FMLPaths.gameDir = gameDir;
        MinecraftForge.EVENT_BUS = new IEventBus();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Object> mods = new ArrayList<>();
        for (URL descriptor : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            String toml = new String(descriptor.openStream().readAllBytes(), StandardCharsets.UTF_8);
            Matcher modId = MOD_ID.matcher(toml);
            if (!modId.find()) continue;
            IEventBus modBus = new IEventBus();
            for (String name : classNames(descriptor)) {
                Class<?> type = Class.forName(name, false, loader);
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // The subscriber's modid is never checked here; a matching dist alone registers
                // the class.
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
                if (type.isAnnotationPresent(Mod.class)) {
                    mods.add(type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus)));
                }
            }
            // A single RegisterEvent carrying no registry is posted, where Forge posts one per
            // registry.
            modBus.post(new RegisterEvent());
            URL lang = loader.getResource("assets/" + modId.group(1) + "/lang/en_us.json");
            if (lang != null) {
                try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                    Map<String, String> texts = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                    Component.LANGUAGE.putAll(texts);
                }
            }
        }
        return mods;
    }

    // The classes under the root (folder or jar) that holds the descriptor.
    private static List<String> classNames(URL descriptor) throws IOException {
        String url = descriptor.toString();
        String rootUrl = url.substring(0, url.length() - "META-INF/mods.toml".length());
        if (rootUrl.startsWith("jar:")) {
            try (FileSystem jar = FileSystems.newFileSystem(Path.of(java.net.URI.create(rootUrl.substring(4, rootUrl.length() - 2))))) {
                return classNames(jar.getPath("/"));
            }
        }
        return classNames(Path.of(java.net.URI.create(rootUrl)));
    }

    private static List<String> classNames(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            // Names containing $ are dropped, so a nested class marked @Mod.EventBusSubscriber is
            // never registered here, though Forge's scan finds it.
            return files.map(p -> root.relativize(p).toString())
                    .filter(p -> p.endsWith(".class") && !p.contains("$"))
                    .map(p -> p.substring(0, p.length() - ".class".length()).replace('/', '.'))
                    .sorted()
                    .toList();
        }
    }
}
