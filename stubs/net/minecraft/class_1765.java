// Stand-in for Minecraft's TallBlockItem (class_1765); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** A block item for a block two high: it clears the position above before placing, as the game does. */
public class class_1765 extends class_1747 {
    public class_1765(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    @Override
    protected boolean place(class_1750 context, class_2680 state) {
        context.method_8045().method_8652(context.method_8037().method_10086(1), class_2246.field_10124.method_9564(), 27);
        return super.place(context, state);
    }
}
