// Plain stand-in for Forge: a channel that carries each registered message through its bytes to the server.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;

/**
 * Unlike Forge, which sends the packet over the network, sendToServer encodes and decodes the
 * message and runs its handler at once on the calling thread; registerMessage ignores the id.
 */
public class SimpleChannel {
    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    private final Map<Class<?>, Codec<?>> messages = new HashMap<>();

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Codec<>(encoder, decoder, handler));
    }

    public boolean handles(Class<?> type) {
        return messages.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        Codec<M> codec = (Codec<M>) messages.get(message.getClass());
        FriendlyByteBuf sent = new FriendlyByteBuf();
        codec.encoder.accept(message, sent);
        M received = codec.decoder.apply(new FriendlyByteBuf(sent.bytes()));
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkRegistry.connection);
        codec.handler.accept(received, () -> context);
    }
}
