/*
 * Payload that carries an entity's outline style to clients, naming the entity by dimension,
 * numeric id and UUID. Its writeStyle and readStyle are also used by the block entity packet, so a
 * change to the style layout alters both wire formats. A style goes out as a presence flag
 * followed by eight fields in a fixed order, which readStyle mirrors.
 */
package moth.butterflyapi.outline.internal.network;

import java.util.Objects;
import java.util.UUID;

import moth.butterflyapi.ButterflyApi;
import moth.butterflyapi.outline.OutlinePlacement;
import moth.butterflyapi.outline.OutlineStyle;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.Nullable;

/** Tells a client the outline style of an entity, or that it has none ({@code style} null). */
public record EntityOutlineUpdateS2CPacket(class_2960 dimension, int entityId, UUID entityUuid, @Nullable OutlineStyle style) implements class_8710 {
	public static final class_8710.class_9154<EntityOutlineUpdateS2CPacket> ID = new class_8710.class_9154<>(ButterflyApi.id("entity_outline_update"));
	public static final class_9139<class_9129, EntityOutlineUpdateS2CPacket> CODEC = class_9139.method_56438(EntityOutlineUpdateS2CPacket::write, EntityOutlineUpdateS2CPacket::read);

	/**
	 * The entity id is a primitive int, so only the dimension and UUID need null checks.
	 */
	public EntityOutlineUpdateS2CPacket {
		Objects.requireNonNull(dimension, "dimension");
		Objects.requireNonNull(entityUuid, "entityUuid");
	}

	private static EntityOutlineUpdateS2CPacket read(class_9129 buf) {
		// The read order must match write: dimension, entity id, UUID, then the style.
		return new EntityOutlineUpdateS2CPacket(buf.method_10810(), buf.method_10816(), buf.method_10790(), readStyle(buf));
	}

	private void write(class_9129 buf) {
		buf.method_10812(dimension);
		buf.method_10804(entityId);
		buf.method_10797(entityUuid);
		writeStyle(buf, style);
	}

	/** Writes every field of a style, after a flag for its presence. */
	static void writeStyle(class_9129 buf, @Nullable OutlineStyle style) {
		// A false flag alone encodes a missing style; readStyle then returns null without reading
		// anything more.
		buf.writeBoolean(style != null);
		if (style == null) {
			return;
		}
		buf.writeInt(style.rgb());
		buf.method_10804(style.thickness());
		// Placement travels as its numeric id and is mapped back with OutlinePlacement.fromId on
		// read.
		buf.method_10804(style.placement().id());
		buf.writeBoolean(style.blackBorder());
		buf.writeBoolean(style.visibleThroughWalls());
		buf.writeBoolean(style.matchModelLayer());
		buf.writeBoolean(style.consistentThickness());
		buf.writeFloat(style.thicknessAdaptationRate());
	}

	@Nullable
	static OutlineStyle readStyle(class_9129 buf) {
		if (!buf.readBoolean()) {
			return null;
		}
		// The four booleans come back in the order they were written: black border, visible
		// through walls, match model layer, consistent thickness. Reordering either side would mix
		// up the flags without any error.
		return new OutlineStyle(buf.readInt(), buf.method_10816(), OutlinePlacement.fromId(buf.method_10816()),
			buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readFloat());
	}

	@Override
	public class_8710.class_9154<EntityOutlineUpdateS2CPacket> method_56479() {
		return ID;
	}
}
