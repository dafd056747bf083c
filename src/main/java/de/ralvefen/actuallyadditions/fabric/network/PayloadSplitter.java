package de.ralvefen.actuallyadditions.fabric.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Splits client payloads too large for one serverbound custom payload into ordered chunks, and
 * rebuilds them on the server before their handler runs.
 */
public final class PayloadSplitter {

    /** The most bytes one serverbound custom payload may carry. */
    static final int MAX_PAYLOAD_SIZE = 32767;
    /** Bytes of payload data per chunk, leaving room for the chunk's own header. */
    static final int CHUNK_SIZE = 32000;

    /**
     * Codec and handler per payload type id. Only ids remembered here are split on send and
     * rebuilt on receipt. Guarded by the class lock, as PENDING is.
     */
    private static final Map<Identifier, Remembered<?>> REMEMBERED = new HashMap<>();
    /** Chunks received so far, per sending player and target id. */
    private static final Map<UUID, Map<Identifier, byte[][]>> PENDING = new HashMap<>();

    private record Remembered<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
    }

    /** One part of a split payload: the target type id, this part's index, the part count and its bytes. */
    public record Chunk(Identifier target, int index, int count, byte[] bytes) implements CustomPacketPayload {

        /**
         * The one payload type every chunk travels under; the real type travels as the chunk's
         * target.
         */
        public static final CustomPacketPayload.Type<Chunk> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("actuallyadditions", "split_chunk"));

        public static final StreamCodec<ByteBuf, Chunk> CODEC = StreamCodec.of(Chunk::write, Chunk::read);

        /**
         * Wire order: id length, UTF-8 id, index, count, data length, data. read must take them in
         * the same order.
         */
        private static void write(ByteBuf buf, Chunk chunk) {
            byte[] id = chunk.target().toString().getBytes(StandardCharsets.UTF_8);
            buf.writeInt(id.length).writeBytes(id);
            buf.writeInt(chunk.index()).writeInt(chunk.count());
            buf.writeInt(chunk.bytes().length).writeBytes(chunk.bytes());
        }

        private static Chunk read(ByteBuf buf) {
            byte[] id = new byte[buf.readInt()];
            buf.readBytes(id);
            int index = buf.readInt();
            int count = buf.readInt();
            byte[] bytes = new byte[buf.readInt()];
            buf.readBytes(bytes);
            return new Chunk(Identifier.parse(new String(id, StandardCharsets.UTF_8)), index, count, bytes);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private PayloadSplitter() {
    }

    /** Registers the chunk payload type and the server receiver that gathers chunks. */
    public static void register() {
        // Registered serverbound only; chunks only go from client to server.
        PayloadTypeRegistry.serverboundPlay().register(Chunk.TYPE, Chunk.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(Chunk.TYPE, (chunk, context) -> receive(chunk, context.player()));
    }

    /** Remembers how to decode and handle a serverbound type once its chunks are all in. */
    public static synchronized <T extends CustomPacketPayload> void remember(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        // A later call for the same id replaces the earlier codec and handler.
        REMEMBERED.put(type.id(), new Remembered<>(codec, handler));
    }

    /** The payload's encoded bytes when they exceed one serverbound custom payload, else null. */
    @SuppressWarnings("unchecked")
    public static byte[] encodeIfOversized(CustomPacketPayload payload, RegistryAccess registryAccess) {
        Remembered<CustomPacketPayload> remembered;
        synchronized (PayloadSplitter.class) {
            // Only the lookup holds the lock; encoding below runs outside it.
            remembered = (Remembered<CustomPacketPayload>) REMEMBERED.get(payload.type().id());
        }
        // A type never remembered is never split; null tells the caller to send it whole.
        if (remembered == null) {
            return null;
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess);
        remembered.codec().encode(buf, payload);
        // Exactly 32767 bytes still fits one payload; only larger encodings are split.
        if (buf.readableBytes() <= MAX_PAYLOAD_SIZE) {
            return null;
        }
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    /** The bytes cut into ordered chunks for the given target id. */
    public static List<Chunk> chunks(Identifier target, byte[] bytes) {
        // Ceiling division. 70000 bytes gives 3 chunks of 32000, 32000 and 6000 bytes. An empty
        // array gives no chunks.
        int count = (bytes.length + CHUNK_SIZE - 1) / CHUNK_SIZE;
        List<Chunk> chunks = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Math.min cuts the last chunk at the end of the array instead of padding it.
            chunks.add(new Chunk(target, i, count, Arrays.copyOfRange(bytes, i * CHUNK_SIZE, Math.min(bytes.length, (i + 1) * CHUNK_SIZE))));
        }
        return chunks;
    }

    @SuppressWarnings("unchecked")
    private static void receive(Chunk chunk, ServerPlayer player) {
        Remembered<CustomPacketPayload> remembered;
        byte[][] parts;
        synchronized (PayloadSplitter.class) {
            remembered = (Remembered<CustomPacketPayload>) REMEMBERED.get(chunk.target());
            // Chunks for unremembered targets, or with an index outside 0 to count - 1, are
            // dropped without a trace.
            if (remembered == null || chunk.index() < 0 || chunk.index() >= chunk.count()) {
                return;
            }
            // Gathered per player, so two players sending to the same target never mix parts.
            Map<Identifier, byte[][]> byTarget = PENDING.computeIfAbsent(player.getUUID(), uuid -> new HashMap<>());
            parts = byTarget.get(chunk.target());
            // A chunk whose count differs from the set being gathered starts a fresh set,
            // discarding parts already held for that target.
            if (parts == null || parts.length != chunk.count()) {
                parts = new byte[chunk.count()][];
                byTarget.put(chunk.target(), parts);
            }
            // A repeated index overwrites the bytes received before.
            parts[chunk.index()] = chunk.bytes();
            // Still incomplete while any slot is empty; wait for more chunks.
            for (byte[] part : parts) {
                if (part == null) {
                    return;
                }
            }
            // The full set leaves PENDING before decoding, so the next send to this target starts
            // from empty.
            byTarget.remove(chunk.target());
        }
        // Joining and decoding happen outside the lock. parts is no longer reachable from PENDING,
        // so no other call touches it.
        ByteBuf whole = Unpooled.buffer();
        for (byte[] part : parts) {
            whole.writeBytes(part);
        }
        // Decodes with the sending player's level registries.
        CustomPacketPayload payload = remembered.codec().decode(new RegistryFriendlyByteBuf(whole, player.level().registryAccess()));
        // Runs on whichever thread received the last chunk. Handlers that touch the world go
        // through enqueueWork.
        remembered.handler().accept(payload, new ServerPayloadContext(player));
    }
}
