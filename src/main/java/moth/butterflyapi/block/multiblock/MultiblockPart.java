/*
 * One cell's grid coordinates, turned into a world offset: x goes clockwise of the horizontal
 * facing, y goes up and z goes along the facing, so facing north, part (1,0,1) is one east and one
 * north.
 */
package moth.butterflyapi.block.multiblock;

import java.util.Objects;

import net.minecraft.class_2338;
import net.minecraft.class_2350;

public record MultiblockPart(int x, int y, int z) {
    public class_2338 offset(class_2350 facing) {
        class_2350 horizontal = MultiblockShape.horizontal(Objects.requireNonNull(facing, "facing"));
        class_2350 right = horizontal.method_10170();
        return class_2338.field_10980
                .method_10079(right, this.x)
                .method_10086(this.y)
                .method_10079(horizontal, this.z);
    }
}
