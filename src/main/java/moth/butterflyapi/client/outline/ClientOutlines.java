package moth.butterflyapi.client.outline;

import java.util.Objects;
import java.util.Optional;

import moth.butterflyapi.client.outline.internal.ClientOutlineManager;
import moth.butterflyapi.outline.OutlineStyle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2586;

/** Public client-side API for requesting local outlines. */
@Environment(EnvType.CLIENT)
public final class ClientOutlines {
    /**
     * Static entry points only; the class is never instantiated.
     */
    private ClientOutlines() {
    }

    /** Requests a local-only outline for an entity. */
    public static void set(class_1297 target, OutlineStyle style) {
        // Arguments are null-checked here so the exception names the bad argument before anything
        // reaches the manager.
        ClientOutlineManager.setLocal(Objects.requireNonNull(target, "target"), Objects.requireNonNull(style, "style"));
    }

    /** Requests a local-only outline for a block entity. */
    public static void set(class_2586 target, OutlineStyle style) {
        ClientOutlineManager.setLocal(Objects.requireNonNull(target, "target"), Objects.requireNonNull(style, "style"));
    }

    /** Clears a local entity outline. */
    public static void clear(class_1297 target) {
        // Only the local request is cleared. An outline from another source may still show through
        // getEffective.
        ClientOutlineManager.clearLocal(Objects.requireNonNull(target, "target"));
    }

    /** Clears a local block-entity outline. */
    public static void clear(class_2586 target) {
        ClientOutlineManager.clearLocal(Objects.requireNonNull(target, "target"));
    }

    /** Clears all local outlines. */
    public static void clearAll() {
        ClientOutlineManager.clearAllLocal();
    }

    /** Returns the local entity request, if any. */
    public static Optional<OutlineStyle> getLocal(class_1297 target) {
        // The manager returns null when there is no request, and this wraps it as an empty
        // Optional.
        return Optional.ofNullable(ClientOutlineManager.getLocal(Objects.requireNonNull(target, "target")));
    }

    /** Returns the local block-entity request, if any. */
    public static Optional<OutlineStyle> getLocal(class_2586 target) {
        return Optional.ofNullable(ClientOutlineManager.getLocal(Objects.requireNonNull(target, "target")));
    }

    /** Returns the effective outline for an entity, if any. */
    public static Optional<OutlineStyle> getEffective(class_1297 target) {
        // Unlike getLocal, this reports the outline actually in force, which need not come from a
        // local request.
        return Optional.ofNullable(ClientOutlineManager.getEffective(Objects.requireNonNull(target, "target")));
    }

    /** Returns the effective outline for a block entity, if any. */
    public static Optional<OutlineStyle> getEffective(class_2586 target) {
        return Optional.ofNullable(ClientOutlineManager.getEffective(Objects.requireNonNull(target, "target")));
    }
}
