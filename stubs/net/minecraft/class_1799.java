// Stand-in for Minecraft's ItemStack (class_1799); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** An item and a count. EMPTY has no item. */
public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    @Nullable
    private final class_1792 item;
    private final int count;
    private int itemBarStep = -1;
    private int itemBarColor;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(@Nullable class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** The item, or null for an empty stack. */
    @Nullable
    public class_1792 method_7909() {
        return method_7960() ? null : this.item;
    }

    public boolean method_7960() {
        return this == EMPTY || this.item == null || this.count <= 0;
    }

    public class_1799 method_7972() {
        return method_7960() ? EMPTY : new class_1799(this.item, this.count);
    }

    public int getCount() {
        return method_7960() ? 0 : this.count;
    }

    /** Host: shows the game's item bar, as damage would, filled step pixels of 13 in the RGB colour. */
    public void setItemBar(int step, int color) {
        this.itemBarStep = step;
        this.itemBarColor = color;
    }

    /** isItemBarVisible(). */
    public boolean isItemBarVisible() {
        return this.itemBarStep >= 0;
    }

    /** getItemBarStep(). */
    public int getItemBarStep() {
        return this.itemBarStep;
    }

    /** getItemBarColor(). */
    public int getItemBarColor() {
        return this.itemBarColor;
    }

    @Override
    public String toString() {
        return getCount() + " " + (method_7960() ? "air" : this.item);
    }
}
