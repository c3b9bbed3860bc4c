package moth.butterflyapi.client.text;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.lwjgl.glfw.GLFW;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/** Defines a held key that controls expandable tooltip sections. */
public record TooltipExpandKey(class_2561 name, BooleanSupplier pressed) {
    /** Shift expand key. */
    public static final TooltipExpandKey SHIFT = dualKey("Shift",
            GLFW.GLFW_KEY_LEFT_SHIFT,
            GLFW.GLFW_KEY_RIGHT_SHIFT);

    /** Control expand key. */
    public static final TooltipExpandKey CONTROL = dualKey("Ctrl",
            GLFW.GLFW_KEY_LEFT_CONTROL,
            GLFW.GLFW_KEY_RIGHT_CONTROL);

    /** Alt expand key. */
    public static final TooltipExpandKey ALT = dualKey("Alt",
            GLFW.GLFW_KEY_LEFT_ALT,
            GLFW.GLFW_KEY_RIGHT_ALT);

    /**
     * Rejects null name or supplier on every construction path.
     */
    public TooltipExpandKey {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(pressed, "pressed");
    }

    /** Returns whether this key is currently held. */
    public boolean isPressed() {
        // Read live on every call; nothing is cached.
        return pressed.getAsBoolean();
    }

    /** Creates a custom expand key from a GLFW key code. */
    public static TooltipExpandKey key(String name, int keyCode) {
        return key(class_2561.method_43470(Objects.requireNonNull(name, "name")), keyCode);
    }

    /** Creates a custom expand key from a GLFW key code. */
    public static TooltipExpandKey key(class_2561 name, int keyCode) {
        // Reports false when there is no client instance.
        return new TooltipExpandKey(name, () -> {
            class_310 client = class_310.method_1551();
            return client != null && class_3675.method_15987(client.method_22683(), keyCode);
        });
    }

    /** Creates an expand key from a Minecraft key binding. */
    public static TooltipExpandKey keyBinding(class_304 keyBinding) {
        Objects.requireNonNull(keyBinding, "keyBinding");
        // The name is read from the binding once here; the pressed state is read from it on each
        // call.
        return new TooltipExpandKey(keyBinding.method_16007(), keyBinding::method_1434);
    }

    /** Creates a custom expand key from a supplier. */
    public static TooltipExpandKey custom(class_2561 name, BooleanSupplier pressed) {
        return new TooltipExpandKey(name, pressed);
    }

    /**
     * Either side's key counts as held, and the result is false when there is no client instance.
     */
    private static TooltipExpandKey dualKey(String name, int leftKey, int rightKey) {
        return new TooltipExpandKey(class_2561.method_43470(name), () -> {
            class_310 client = class_310.method_1551();
            return client != null && (class_3675.method_15987(client.method_22683(), leftKey)
                    || class_3675.method_15987(client.method_22683(), rightKey));
        });
    }
}
