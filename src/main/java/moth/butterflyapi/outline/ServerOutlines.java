package moth.butterflyapi.outline;

import moth.butterflyapi.outline.internal.OutlineServerManager;

import net.minecraft.class_1297;
import net.minecraft.class_2586;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side manual-outline facade.
 *
 * <p>The unqualified methods manage the shared outline. The viewer-qualified variants manage a private
 * outline for a single {@link class_3222} viewer.</p>
 */
public final class ServerOutlines {
	/**
	 * Never instantiated; every method forwards its arguments unchanged to OutlineServerManager.
	 */
	private ServerOutlines() {
	}

	// ───────────────────────────────────────────────────────────────────────────────
	//  Entity methods
	// ───────────────────────────────────────────────────────────────────────────────

	/** Sets the shared outline style for an entity. */
	public static void set(class_1297 entity, OutlineStyle style) {
		// Overloads are chosen by the argument's static type: class_1297 targets use these
		// methods, class_2586 targets the block-entity group below.
		OutlineServerManager.set(entity, style);
	}

	/** Sets the private outline style of an entity for a single viewer. */
	public static void setFor(class_3222 viewer, class_1297 entity, OutlineStyle style) {
		OutlineServerManager.setFor(viewer, entity, style);
	}

	/** Clears this target's shared outline. */
	public static void clear(class_1297 entity) {
		OutlineServerManager.clear(entity);
	}

	/** Clears only {@code viewer}'s private outline. */
	public static void clearFor(class_3222 viewer, class_1297 entity) {
		OutlineServerManager.clearFor(viewer, entity);
	}

	/** Returns this target's shared style, if present. */
	@Nullable
	public static OutlineStyle get(class_1297 entity) {
		// Null means no shared style is set. A returned style is immutable, so it can be kept
		// without copying.
		return OutlineServerManager.get(entity);
	}

	/** Returns the style for the given viewer and entity, or null. */
	@Nullable
	public static OutlineStyle getFor(class_3222 viewer, class_1297 entity) {
		// Callers must handle a null result before reading any style fields.
		return OutlineServerManager.getFor(viewer, entity);
	}

	// ───────────────────────────────────────────────────────────────────────────────
	//  Block-entity methods
	// ───────────────────────────────────────────────────────────────────────────────

	/** Sets the shared outline style for a block entity. */
	public static void set(class_2586 blockEntity, OutlineStyle style) {
		OutlineServerManager.set(blockEntity, style);
	}

	/** Sets the private outline style of a block entity for a single viewer. */
	public static void setFor(class_3222 viewer, class_2586 blockEntity, OutlineStyle style) {
		OutlineServerManager.setFor(viewer, blockEntity, style);
	}

	/** Clears this block entity's shared outline. */
	public static void clear(class_2586 blockEntity) {
		OutlineServerManager.clear(blockEntity);
	}

	/** Clears only {@code viewer}'s private outline for the block entity. */
	public static void clearFor(class_3222 viewer, class_2586 blockEntity) {
		OutlineServerManager.clearFor(viewer, blockEntity);
	}

	/** Returns this block entity's shared style, if present. */
	@Nullable
	public static OutlineStyle get(class_2586 blockEntity) {
		return OutlineServerManager.get(blockEntity);
	}

	/** Returns the style for the given viewer and block entity, or null. */
	@Nullable
	public static OutlineStyle getFor(class_3222 viewer, class_2586 blockEntity) {
		return OutlineServerManager.getFor(viewer, blockEntity);
	}
}
