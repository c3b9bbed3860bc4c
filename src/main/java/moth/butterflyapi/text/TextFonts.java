package moth.butterflyapi.text;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

/**
 * Tracks and styles custom text renderer fonts.
 */
public final class TextFonts {
    /**
     * A linked set keeps ids in first-registration order and ignores duplicates.
     */
    private static final Set<class_2960> REGISTERED_FONTS = new LinkedHashSet<>();

    private TextFonts() {
    }

    /** Registers a font id so applications can discover text they intend to style. */
    public static class_2960 register(class_2960 id) {
        REGISTERED_FONTS.add(Objects.requireNonNull(id, "id"));
        return id;
    }

    /** Registers a font id built from a namespace and path. */
    public static class_2960 register(String namespace, String path) {
        return register(class_2960.method_60655(namespace, path));
    }

    /** Returns an immutable snapshot of known font ids. */
    public static Set<class_2960> registeredFonts() {
        // The copy from Set.copyOf is unmodifiable, but its iteration order is unspecified, so
        // registration order is not kept.
        return Set.copyOf(REGISTERED_FONTS);
    }

    /** Registers the font and returns a style that uses it. */
    public static class_2583 font(class_2583 style, class_2960 id) {
        // The font is registered on every call. Repeats are harmless because the set ignores
        // duplicates.
        register(id);
        return style.method_27704(new class_11719.class_11721(id));
    }

    /** Styles an existing component tree with the supplied custom font. */
    public static class_5250 font(class_2561 text, class_2960 id) {
        return text.method_27661().method_27694(style -> font(style, id));
    }
}
