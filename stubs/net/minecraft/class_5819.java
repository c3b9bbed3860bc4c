// Stand-in for Minecraft's Random (class_5819); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** A seeded source of random numbers. */
public final class class_5819 {
    private final java.util.Random random;

    public class_5819(long seed) {
        this.random = new java.util.Random(seed);
    }

    public int nextInt(int bound) {
        return this.random.nextInt(bound);
    }
}
