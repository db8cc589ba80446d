// Plain stand-in for Minecraft: the bytes of a network message.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final ByteBuffer reading;

    public FriendlyByteBuf() {
        this(new byte[0]);
    }

    public FriendlyByteBuf(byte[] bytes) {
        this.reading = ByteBuffer.wrap(bytes);
    }

    public byte[] bytes() {
        return written.toByteArray();
    }

    public FriendlyByteBuf m_130070_(String text) {
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        // The length is a fixed 4-byte int here, whereas Minecraft's writeUtf prefixes a VarInt.
        written.writeBytes(ByteBuffer.allocate(4).putInt(utf8.length).array());
        written.writeBytes(utf8);
        return this;
    }

    public String m_130277_() {
        byte[] utf8 = new byte[reading.getInt()];
        reading.get(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }
}
