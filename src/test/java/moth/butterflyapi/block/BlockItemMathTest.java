/*
 * Tests block registration through BlockBuilder, placing and removing multiblocks, the combat
 * attribute helpers, item progress bars drawn over stacks, item model paths and JSON, and the
 * vector and box helpers. One world is started for the whole class, and the filler block and the
 * 2×2×2 Cube are registered there and shared by every test. Each placement test builds at its own
 * x coordinate, at least ten blocks from the others, so the structures never touch.
 */
package moth.butterflyapi.block;

import static moth.butterflyapi.block.multiblock.MultiblockPlacement.partPos;
import static moth.butterflyapi.item.bar.ItemProgressBars.bars;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

import moth.butterflyapi.block.multiblock.AbstractMultiblockBlock;
import moth.butterflyapi.block.multiblock.MultiblockPart;
import moth.butterflyapi.block.multiblock.MultiblockPlacement;
import moth.butterflyapi.block.multiblock.MultiblockShape;
import moth.butterflyapi.item.ItemModelDefinitions;
import moth.butterflyapi.item.ItemUtils;
import moth.butterflyapi.item.bar.ItemProgressBar;
import moth.butterflyapi.item.bar.ItemProgressBars;
import moth.butterflyapi.math.Basis3;
import moth.butterflyapi.math.Boxes;
import moth.butterflyapi.math.Vecs;
import moth.butterflyapi.mod.ModContext;
import moth.butterflyapi.registry.BlockItemFactory;

import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1322;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1765;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_4970;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockItemMathTest {
    private static final ModContext MOD = new ModContext("bim_test");
    private static class_3218 world;
    private static class_2248 filler;
    private static Cube cube;

    /**
     * The smallest subclass that gives AbstractMultiblockBlock a shape; the FACING and PART_X/Y/Z
     * properties the tests read are inherited.
     */
    static final class Cube extends AbstractMultiblockBlock {
        Cube(class_4970.class_2251 settings) {
            super(MultiblockShape.TWO_BY_TWO_BY_TWO, settings);
        }
    }

    @BeforeAll
    static void start() {
        world = StandInLauncher.start().overworld();
        // The filler gets no item because it is only set into the world directly; the cube keeps
        // its item because place() uses it.
        filler = new BlockBuilder<>(MOD, "filler", class_2248::new).noItem().register().block();
        cube = new BlockBuilder<>(MOD, "cube", Cube::new).register().block();
    }

    @Test
    void registersBlockAndDefaultItemWithKeys() {
        var registration = new BlockBuilder<>(MOD, "plain", class_2248::new).register();

        // With no builder options, the block and a default item are both registered under the same
        // id, and each carries a registry key built from that id.
        assertSame(registration.block(), class_7923.field_41175.get(id("plain")));
        assertSame(registration.item(), class_7923.field_41178.get(id("plain")));
        assertEquals(class_5321.method_29179(class_7924.field_41254, id("plain")), registration.block().getRegistryKey());
        assertEquals(itemKey("plain"), registration.item().getRegistryKey());
    }

    @Test
    void builderOptionsChooseSettingsAndItem() {
        class_5321<class_2248> renamed = class_5321.method_29179(class_7924.field_41254, id("renamed"));
        // A settings override can give the block a key other than its path, while the item is
        // still keyed by the path. A displayed attack speed of 2.0 is stored as 2.0 − 4.0 = −2.0.
        var configured = new BlockBuilder<>(MOD, "configured", class_2248::new)
                .settings(settings -> settings.method_63500(renamed))
                .itemSettings(settings -> ItemUtils.displayedAttackSpeed(settings, id("configured"), 2.0)).register();
        assertEquals(renamed, configured.block().getRegistryKey());
        assertEquals(itemKey("configured"), configured.item().getRegistryKey());
        assertEquals(-2.0, configured.item().getAttributeModifiers().modifiers().get(0).modifier().value());

        var noItem = new BlockBuilder<>(MOD, "no_item", class_2248::new).noItem().register();
        assertNull(noItem.item());
        assertSame(noItem.block(), class_7923.field_41175.get(id("no_item")));
        assertFalse(class_7923.field_41178.containsId(id("no_item")));

        // Calling item() after noItem() turns the default item back on, so the later call wins.
        assertEquals(itemKey("item_again"), new BlockBuilder<>(MOD, "item_again", class_2248::new).noItem().item()
                .register().item().getRegistryKey());
        assertTrue(new BlockBuilder<>(MOD, "tall", class_2248::new).tallBlockItem().register().item() instanceof class_1765);

        // BlockItemFactory.simple builds a class_1747 that is tied to the registered block and
        // keyed by the same path.
        var simple = new BlockBuilder<>(MOD, "simple", class_2248::new)
                .itemFactory(BlockItemFactory.simple()).register();
        assertSame(simple.block(), ((class_1747) simple.item()).getBlock());
        assertSame(simple.item(), class_7923.field_41178.get(id("simple")));
        assertEquals(itemKey("simple"), simple.item().getRegistryKey());
    }

    @Test
    void placingFillsEveryPartFacingAwayFromThePlayer() {
        class_2338 origin = new class_2338(6000, 70, 6000);

        // With the player facing east, the block takes FACING west, and every part is looked up
        // from the origin with that facing.
        assertEquals(class_1269.SUCCESS, place(origin, class_2350.EAST));
        cube.shape().parts().forEach(part -> {
            class_2680 state = state(partPos(origin, class_2350.WEST, part));
            assertTrue(state.method_27852(cube));
            assertEquals(class_2350.WEST, state.method_11654(Cube.FACING));
            assertEquals(part, new MultiblockPart(state.method_11654(Cube.PART_X),
                    state.method_11654(Cube.PART_Y), state.method_11654(Cube.PART_Z)));
        });
        world.method_22352(origin, false);
    }

    @Test
    void replacedOrIncompletePartsGoWholeOnesStay() {
        class_2338 origin = new class_2338(6010, 70, 6000);
        // Facing north turns part (1,1,1) into the offset (1,1,−1), so far is the upper corner one
        // block east and one block north of the origin.
        class_2338 far = partPos(origin, class_2350.field_11043, new MultiblockPart(1, 1, 1));
        place(origin, class_2350.SOUTH);
        // Setting filler above far changes a neighbour of a whole structure, and the cube stays in
        // place.
        world.method_8652(far.method_10086(1), filler.method_9564(), 3);
        assertTrue(state(far).method_27852(cube));

        // Replacing one part takes the rest of the structure with it: afterwards the filler at far
        // is the only non-air block among the eight part positions.
        world.method_8652(far, filler.method_9564(), 18);
        assertTrue(state(far).method_27852(filler));
        assertEquals(1, cube.shape().parts()
                .filter(part -> !state(partPos(origin, class_2350.field_11043, part)).isAir()).count());

        // A lone cube state with PART_Y 1 has no matching parts around it. Breaking far beside it
        // leaves its position as air.
        world.method_8652(far.method_10086(1), cube.method_9564().method_11657(Cube.PART_Y, 1), 18);
        world.method_22352(far, false);
        assertTrue(state(far.method_10086(1)).isAir());
    }

    @Test
    void placementIsRefusedWhenAPartIsTakenOrTooHigh() {
        class_2338 origin = new class_2338(6030, 70, 6000);
        class_2338 west = origin.method_10079(class_2350.WEST, 1);
        world.method_8652(west, filler.method_9564(), 3);

        // When the block faces south, part (1,0,0) turns into the offset (−1,0,0) and lands on the
        // filler, so placement fails. When it faces north, x stays positive and placement at the
        // same origin succeeds.
        assertEquals(class_1269.FAIL, place(origin, class_2350.field_11043));
        assertEquals(class_1269.SUCCESS, place(origin, class_2350.SOUTH));
        world.method_22352(origin, false);
        world.method_22352(west, false);

        // At y 319 the upper layer of parts would sit at y 320, and the test expects this
        // placement to be refused.
        assertEquals(class_1269.FAIL, place(new class_2338(6030, 319, 6000), class_2350.field_11043));
    }

    @Test
    void shapeLimitsAndParts() {
        // A size of zero, a negative size, an x or z of 3, and a y of 5 are each rejected. The
        // shape (2, 4, 2) is accepted and gives 2 · 4 · 2 = 16 parts.
        for (int[] size : new int[][] {{0, 1, 1}, {1, -1, 1}, {3, 1, 1}, {1, 5, 1}, {1, 1, 3}}) {
            assertThrows(IllegalArgumentException.class, () -> new MultiblockShape(size[0], size[1], size[2]));
        }
        assertEquals(16, new MultiblockShape(2, 4, 2).parts().count());
        // Parts are listed with x changing fastest and then z.
        assertEquals(List.of(new MultiblockPart(0, 0, 0), new MultiblockPart(1, 0, 0), new MultiblockPart(0, 0, 1),
                new MultiblockPart(1, 0, 1)), MultiblockShape.TWO_BY_ONE_BY_TWO.parts().toList());
    }

    @Test
    void partOffsetsTurnWithFacingVerticalMeansNorth() {
        MultiblockPart part = new MultiblockPart(1, 2, 1);
        // Facing turns only the horizontal offset: north negates z, east keeps it, south negates
        // x, and west negates both. A vertical facing is handled as north.
        assertEquals(new class_2338(1, 2, -1), part.offset(class_2350.field_11043));
        assertEquals(new class_2338(1, 2, 1), part.offset(class_2350.EAST));
        assertEquals(new class_2338(-1, 2, 1), part.offset(class_2350.SOUTH));
        assertEquals(new class_2338(-1, 2, -1), part.offset(class_2350.WEST));
        assertEquals(part.offset(class_2350.field_11043), part.offset(class_2350.field_11036));

        class_2338 origin = new class_2338(10, 64, -5);
        // partPos adds the turned offset to the origin: (10, 64, −5) + (1, 2, 1) = (11, 66, −4)
        // for east. originOf undoes this for all six facings.
        assertEquals(new class_2338(11, 66, -4), partPos(origin, class_2350.EAST, part));
        for (class_2350 facing : class_2350.values()) {
            assertEquals(origin, MultiblockPlacement.originOf(partPos(origin, facing, part), facing, part));
        }
    }

    @Test
    void attributesSubtractBaseSpeedInMainHand() {
        // The attack speed is given as it is displayed and stored relative to a base of 4.0, so
        // 1.6 gives 1.6 − 4.0 = −2.4 and the wand's 2.5 gives −1.5. The modifier ids are the path
        // plus _attack_damage or _attack_speed.
        class_1792 sword = new class_1792(ItemUtils.combatAttributes(new class_1792.class_1793().method_63686(itemKey("sword")), id("sword"), 6.0, 1.6));
        class_9274 hand = class_9274.field_49217;

        assertEquals(List.of(
                new class_9285.Entry(class_5134.field_23721, modifier("sword_attack_damage", 6.0), hand),
                new class_9285.Entry(class_5134.field_23723, modifier("sword_attack_speed", 1.6 - 4.0), hand)),
                sword.getAttributeModifiers().modifiers());
        assertEquals(List.of(new class_9285.Entry(class_5134.field_23723, modifier("wand_attack_speed", -1.5), hand)),
                ItemUtils.attackSpeedAttributes(id("wand"), 2.5).modifiers());
    }

    @Test
    void registeredBarsAreDrawnInPlaceOfTheGameBar() {
        class_1792 item = newItem();
        class_1799 stack = new class_1799(item);
        // The stack also gets the game's own bar, so the last check can show that bar returns once
        // no bars are registered.
        stack.setItemBar(5, 0x00FF00);
        ItemProgressBars.register(item, 0x33CC66, s -> 0.5);
        List<String> one = overlay(stack);
        ItemProgressBars.register(item, s -> List.of(ItemProgressBar.of(0.5, 0x33CC66, false),
                ItemProgressBar.layered(1.25, false, 0x110000, 0x220000, 0x330000)));
        List<String> two = overlay(stack);
        ItemProgressBars.unregister(item);

        // The overlay is drawn at (10, 20), so bars start at x 12 and y 33 and are 13 pixels wide,
        // each over a black background 2 pixels high. A bar at 0.5 snaps 6.5 pixels to 7 and ends
        // at x 19.
        assertEquals(List.of("12,33,25,35 FF000000", "12,33,19,34 FF33CC66"), one);
        // The unsnapped bar ends at 12 + 6.5 = 18.5. The layered bar at 1.25 sits 2 pixels higher:
        // its whole layer fills all 13 pixels in 0x110000, then 0.25 × 13 = 3.25 pixels of
        // 0x220000 end at 15.25.
        assertEquals(List.of("12,33,25,35 FF000000", "12,33,18.5,34 FF33CC66",
                "12,31,25,33 FF000000", "12,31,25,32 FF110000", "12,31,15.25,32 FF220000"), two);
        // After unregister, the game's own bar, 5 pixels wide in 0x00FF00, is drawn again.
        assertEquals(List.of("12,33,25,35 FF000000", "12,33,17,34 FF00FF00"), overlay(stack));
    }

    @Test
    void progressBarVariantsAndStacksWithoutBars() {
        class_1792 plain = newItem(), layered = newItem(), custom = newItem(), silent = newItem(), refused = newItem();
        ItemProgressBar own = ItemProgressBar.of(0.1, 7);
        // The boolean argument turns pixel snapping off, which the first check reads back.
        ItemProgressBars.register(plain, 0x112233, false, stack -> 0.25);
        ItemProgressBars.registerLayered(layered, false, stack -> 0.75, 1, 2, 3);
        ItemProgressBars.register(custom, stack -> List.of(own, own));
        ItemProgressBars.register(silent, stack -> null);
        try {
            assertFalse(bars(new class_1799(plain)).get(0).pixelSnap());
            ItemProgressBar bar = bars(new class_1799(layered)).get(0);
            assertEquals(0.75, bar.progress());
            assertArrayEquals(new int[] {1, 2, 3}, bar.colors());
            assertEquals(List.of(own, own), bars(new class_1799(custom)));
            // A supplier that returns null gives no bars, and so do empty and null stacks.
            assertEquals(List.of(), bars(new class_1799(silent)));
            assertEquals(List.of(), bars(class_1799.EMPTY));
            assertEquals(List.of(), bars(null));
            // A layered registration with no colours throws and leaves the item unregistered, so
            // refused needs no cleanup.
            assertThrows(IllegalArgumentException.class, () -> ItemProgressBars.registerLayered(refused, true, s -> 1.0));
            assertFalse(ItemProgressBars.isRegistered(refused));
        } finally {
            List.of(plain, layered, custom, silent).forEach(ItemProgressBars::unregister);
        }
    }

    @Test
    void barWrapsColourIndexesAndZeroesBadProgress() {
        ItemProgressBar bar = ItemProgressBar.layered(0.5, true, 10, 20, 30);

        // Colour indexes wrap modulo the number of colours, negatives included: 3 gives 10 and −1
        // gives 30. The long index 2^32 leaves a remainder of 1 when divided by 3, so it gives 20
        // rather than the 10 that cutting it to an int 0 would give.
        assertEquals(10, bar.color(3));
        assertEquals(30, bar.color(-1));
        assertEquals(20, bar.color(1L << 32));
        for (double progress : new double[] {Double.NaN, Double.POSITIVE_INFINITY, -0.5}) {
            // NaN, infinite and negative progress values are all stored as 0.
            assertEquals(0.0, ItemProgressBar.of(progress, 1).progress());
        }
        assertThrows(IllegalArgumentException.class, () -> ItemProgressBar.layered(0.5, true));
    }

    @Test
    void modelDefinitionsPathsAndJson() {
        var models = ItemModelDefinitions.separateGuiAndHeld(id("wand"));
        // The item definition path, the GUI model path and the held model path are all derived
        // from bim_test:wand; the held model adds _held.
        assertEquals("assets/bim_test/items/wand.json", models.itemDefinitionPath());
        assertEquals("assets/bim_test/models/item/wand.json", models.guiModelPath());
        assertEquals("assets/bim_test/models/item/wand_held.json", models.heldModelPath());
        // The definition selects on display context: both first-person hands, both third-person
        // hands and the head use the held model, and every other context falls back to the GUI
        // model.
        assertEquals(json("{'model':{'type':'minecraft:select','property':'minecraft:display_context','cases':[{'when':"
                + "['firstperson_lefthand','firstperson_righthand','thirdperson_lefthand','thirdperson_righthand','head'],"
                + "'model':{'type':'minecraft:model','model':'bim_test:item/wand_held'}}],"
                + "'fallback':{'type':'minecraft:model','model':'bim_test:item/wand'}}}"), json(models.itemDefinitionJson()));

        class_2960 texture = class_2960.method_60655("tex", "item/wand");
        String layer = ",'textures':{'layer0':'tex:item/wand'}}";
        // Both models use the texture as layer0 and differ only in their parent.
        assertEquals(json("{'parent':'minecraft:item/generated'" + layer), json(models.guiModelJson(texture)));
        assertEquals(json("{'parent':'minecraft:item/handheld'" + layer), json(models.heldModelJson(texture)));
        // When model ids are given explicitly, the GUI model path follows that id's namespace
        // instead of the item's.
        assertEquals("assets/gui_ns/models/item/flat.json", ItemModelDefinitions.separateGuiAndHeld(id("wand"),
                class_2960.method_60655("gui_ns", "item/flat"), id("item/hand")).guiModelPath());
    }

    @Test
    void basisIsOrthonormalAndPlacesOffsetsAndCircles() {
        // A general direction, a straight-up forward and the zero vector are each checked: every
        // pair of axes must have a dot product of 0 and every axis a dot product of 1 with itself.
        for (class_243 forward : List.of(new class_243(3, -2, 6), new class_243(0, 4, 0), new class_243(0, 0, 0))) {
            Basis3 basis = Basis3.fromForward(forward);
            class_243[] axes = {basis.forward(), basis.right(), basis.up()};
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    assertEquals(i == j ? 1.0 : 0.0, dot(axes[i], axes[j]), 1e-9);
                }
            }
        }
        // A zero forward falls back to (0, 0, 1), and a forward of (0, 0, −1) gives a right of (1,
        // 0, 0).
        assertEquals(new class_243(0, 0, 1), Basis3.fromForward(new class_243(0, 0, 0)).forward());
        assertVec(new class_243(1, 0, 0), Basis3.fromForward(new class_243(0, 0, -1)).right());

        Basis3 basis = Basis3.fromForward(new class_243(1, 2, 2));
        assertVec(new class_243(1.0 / 3, 2.0 / 3, 2.0 / 3), basis.forward());
        assertVec(basis.forward().method_1021(2).method_1019(basis.right().method_1021(3))
                .method_1019(basis.up().method_1021(4)), basis.offset(2, 3, 4));
        // radial starts along right at angle 0 and reaches up at π/2; radialDegrees takes degrees,
        // so 60 matches π/3.
        assertVec(basis.right().method_1021(2), basis.radial(0, 2));
        assertVec(basis.up().method_1021(2), basis.radial(Math.PI / 2, 2));
        assertVec(basis.radial(Math.PI / 3, 2), basis.radialDegrees(60, 2));
    }

    @Test
    void boxesAndSafeNormalize() {
        class_243 center = new class_243(1, 2, 3);
        // around takes half-extents, so (1, 2, 3) ± (0.5, 2, 3) gives the box shown. sized takes
        // full sizes and halves them.
        assertEquals(new class_238(0.5, 0, 0, 1.5, 4, 6), Boxes.around(center, 0.5, 2, 3));
        assertEquals(new class_238(0, 0.5, 1.5, 2, 3.5, 4.5), Boxes.sized(center, 2, 3, 3));
        // between orders the two corners into a minimum of (0, 2, 3) and a maximum of (5, 5, 4),
        // then widens the box by 1 on every side.
        assertEquals(new class_238(-1, 1, 2, 6, 6, 5), Boxes.between(new class_243(5, 2, 3), new class_243(0, 5, 4), 1));
        // at takes the unit box of the block at (2, −64, 7) and widens it by 0.5 on each side.
        assertEquals(new class_238(1.5, -64.5, 6.5, 3.5, -62.5, 8.5), Boxes.at(new class_2338(2, -64, 7), 0.5));

        class_1297 entity = new class_1297(world);
        entity.setPosition(10, 64, 10);
        // The entity's 0.6 × 1.8 × 0.6 box, widened by 0.5 on each side, measures 1.6 × 2.8 × 1.6.
        // Its centre lies 0.9 above the feet at y 64.
        assertVec(new class_243(1.6, 2.8, 1.6), Boxes.size(Boxes.of(entity, 0.5)));
        assertVec(new class_243(10, 64.9, 10), Boxes.center(Boxes.of(entity)));

        class_243 fallback = new class_243(0, 1, 0);
        // (0, 3, 4) has length 5, giving (0, 0.6, 0.8). A length of 1e-8 is under the 1e-7 cutoff
        // and NaN is not finite, so both of those return the fallback object itself.
        assertVec(new class_243(0, 0.6, 0.8), Vecs.safeNormalize(new class_243(0, 3, 4), fallback));
        for (class_243 bad : List.of(new class_243(1e-8, 0, 0), new class_243(Double.NaN, 0, 0))) {
            assertSame(fallback, Vecs.safeNormalize(bad, fallback));
        }
    }

    private static class_1269 place(class_2338 pos, class_2350 playerFacing) {
        class_1799 stack = new class_1799(cube);
        return ((class_1747) stack.method_7909()).method_7712(new class_1750(world, pos, playerFacing, stack));
    }

    private static List<String> overlay(class_1799 stack) {
        class_332 context = new class_332();
        // Draws the stack's overlay at (10, 20) and lists each recorded fill as x1,y1,x2,y2
        // followed by its colour in eight hex digits.
        context.method_51431(null, stack, 10, 20);
        return context.getFills().stream().map(fill -> String.format("%s,%s,%s,%s %08X", number(fill.x1()),
                number(fill.y1()), number(fill.x2()), number(fill.y2()), fill.color())).toList();
    }

    private static String number(float value) {
        // Whole values print without a decimal point, so 19.0 reads as 19 while 18.5 stays 18.5.
        return value == Math.round(value) ? Integer.toString(Math.round(value)) : Float.toString(value);
    }

    private static class_2680 state(class_2338 pos) {
        return world.method_8320(pos);
    }

    private static class_1792 newItem() {
        // Each call makes a new item object, so bars registered on one item never reach another
        // test's items.
        return new class_1792(new class_1792.class_1793().method_63686(itemKey("item")));
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("bim_test", path);
    }

    private static class_5321<class_1792> itemKey(String path) {
        return class_5321.method_29179(class_7924.field_41197, id(path));
    }

    private static class_1322 modifier(String path, double value) {
        return new class_1322(id(path), value, class_1322.class_1323.field_6328);
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    private static double dot(class_243 a, class_243 b) {
        return a.field_1352 * b.field_1352 + a.field_1351 * b.field_1351 + a.field_1350 * b.field_1350;
    }

    private static void assertVec(class_243 expected, class_243 actual) {
        // Passes when method_1025 of the two vectors is within 1e-12 of zero.
        assertEquals(0.0, expected.method_1025(actual), 1e-12);
    }
}
