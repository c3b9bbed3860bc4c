// Stand-in for Minecraft's StyleSpriteSource (class_11719); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** The source of the glyphs a Style draws with. */
public interface class_11719 {
    /** Font: glyphs from the font with this id. */
    record class_11721(class_2960 id) implements class_11719 {
        public class_11721 {
            Objects.requireNonNull(id, "id");
        }
    }
}
