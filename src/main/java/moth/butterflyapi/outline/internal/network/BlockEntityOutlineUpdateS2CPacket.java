/*
 * Payload the server sends to tell a client the outline style of a block entity. Writing puts the
 * dimension identifier, then the block position, then the style through
 * EntityOutlineUpdateS2CPacket's shared writeStyle. Reading takes them back in the same order, so
 * both sides must keep that order.
 */
package moth.butterflyapi.outline.internal.network;

import java.util.Objects;

import moth.butterflyapi.ButterflyApi;
import moth.butterflyapi.outline.OutlineStyle;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.Nullable;

/** Tells a client the outline style of the block entity at {@code pos}, or that it has none ({@code style} null). */
public record BlockEntityOutlineUpdateS2CPacket(class_2960 dimension, class_2338 pos, @Nullable OutlineStyle style) implements class_8710 {
	/**
	 * Packet type id in the butterfly_api namespace.
	 */
	public static final class_8710.class_9154<BlockEntityOutlineUpdateS2CPacket> ID = new class_8710.class_9154<>(ButterflyApi.id("block_entity_outline_update"));
	public static final class_9139<class_9129, BlockEntityOutlineUpdateS2CPacket> CODEC = class_9139.method_56438(BlockEntityOutlineUpdateS2CPacket::write, BlockEntityOutlineUpdateS2CPacket::read);

	/**
	 * Dimension and position are required; only style may be null, which reports that the block
	 * entity has no outline.
	 */
	public BlockEntityOutlineUpdateS2CPacket {
		Objects.requireNonNull(dimension, "dimension");
		Objects.requireNonNull(pos, "pos");
	}

	private static BlockEntityOutlineUpdateS2CPacket read(class_9129 buf) {
		// Java evaluates the arguments left to right, which matches write's order: dimension,
		// position, style.
		return new BlockEntityOutlineUpdateS2CPacket(buf.method_10810(), buf.method_10811(), EntityOutlineUpdateS2CPacket.readStyle(buf));
	}

	private void write(class_9129 buf) {
		buf.method_10812(dimension);
		buf.method_10807(pos);
		EntityOutlineUpdateS2CPacket.writeStyle(buf, style);
	}

	@Override
	public class_8710.class_9154<BlockEntityOutlineUpdateS2CPacket> method_56479() {
		return ID;
	}
}
