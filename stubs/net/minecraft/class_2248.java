// Stand-in for Minecraft's Block (class_2248); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class class_2248 extends class_4970 implements class_1935 {
    private class_2680 defaultState;
    @Nullable
    class_1792 item;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        this.method_9515(builder);
        this.method_9590(builder.build(class_2680::new).getDefaultState());
    }

    /** Adds this block's properties; none by default. */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    protected final void method_9590(class_2680 state) {
        this.defaultState = Objects.requireNonNull(state, "state");
    }

    public final class_2680 method_9564() {
        return this.defaultState;
    }

    /** The state to place; the default state by default. */
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        return this.method_9564();
    }

    /** Called after a block item placed this block; does nothing by default. */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
    }

    /** The block item made for this block, or null when none was made. */
    @Override
    @Nullable
    public class_1792 method_8389() {
        return this.item;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "Block{" + (id != null ? id : getClass().getSimpleName()) + "}";
    }
}
