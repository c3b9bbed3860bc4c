/*
 * Fluent builder that creates one block and, by default, a matching block item, then registers
 * both through a ModContext under the same path. Each item method replaces the previous item
 * factory, so the last one called before register() wins. register() applies the settings
 * configurer to fresh block settings from the context and builds the block. It then registers the
 * block, and only afterwards builds and registers the item from the registered instance.
 */
package moth.butterflyapi.block;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import moth.butterflyapi.mod.ModContext;
import moth.butterflyapi.registry.BlockItemFactory;

import net.minecraft.class_1747;
import net.minecraft.class_1765;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_4970;

public final class BlockBuilder<T extends class_2248> {
    private final ModContext context;
    private final String path;
    private final Function<class_4970.class_2251, T> blockFactory;
    /**
     * Identity by default, so register() uses the context's block settings unchanged unless
     * settings() is called.
     */
    private UnaryOperator<class_4970.class_2251> settingsConfigurer = UnaryOperator.identity();
    /**
     * Null means register() skips the item; the constructor starts with a plain block-item
     * factory.
     */
    private BlockItemFactory<T> itemFactory;

    public BlockBuilder(ModContext context, String path, Function<class_4970.class_2251, T> blockFactory) {
        this.context = Objects.requireNonNull(context, "context");
        this.path = Objects.requireNonNull(path, "path");
        this.blockFactory = Objects.requireNonNull(blockFactory, "blockFactory");
        this.itemFactory = block -> new class_1747(block, context.itemSettings(path));
    }

    public BlockBuilder<T> settings(UnaryOperator<class_4970.class_2251> configurer) {
        this.settingsConfigurer = Objects.requireNonNull(configurer, "configurer");
        return this;
    }

    public BlockBuilder<T> item() {
        this.itemFactory = block -> new class_1747(block, context.itemSettings(path));
        return this;
    }

    public BlockBuilder<T> itemSettings(UnaryOperator<class_1792.class_1793> configurer) {
        Objects.requireNonNull(configurer, "configurer");
        // The configurer runs during register(), on item settings fetched from the context at that
        // point, not when this method is called.
        this.itemFactory = block -> new class_1747(block, configurer.apply(context.itemSettings(path)));
        return this;
    }

    public BlockBuilder<T> itemFactory(BlockItemFactory<T> itemFactory) {
        this.itemFactory = Objects.requireNonNull(itemFactory, "itemFactory");
        return this;
    }

    public BlockBuilder<T> tallBlockItem() {
        this.itemFactory = block -> new class_1765(block, context.itemSettings(path));
        return this;
    }

    public BlockBuilder<T> noItem() {
        this.itemFactory = null;
        return this;
    }

    public BlockRegistration<T> register() {
        // A configurer that returns null fails here, before any block is built or registered.
        class_4970.class_2251 settings = Objects.requireNonNull(settingsConfigurer.apply(context.blockSettings(path)), "configured settings");
        T block = Objects.requireNonNull(blockFactory.apply(settings), "block");

        if (itemFactory == null) {
            return new BlockRegistration<>(context.blockOnly(path, block), null);
        }

        // The item is created from the registered block so that it wraps the same instance the
        // context returned.
        T registered = context.blockOnly(path, block);
        class_1792 item = context.item(path, Objects.requireNonNull(itemFactory.create(registered), "block item"));
        return new BlockRegistration<>(registered, item);
    }
}
