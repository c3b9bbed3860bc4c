// Stand-in for Fabric API's PlayerLookup; exists only to run Butterfly API here, not the real class.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Finds the players a server should send something to. */
public final class PlayerLookup {
    private PlayerLookup() {
    }

    /** The players in {@code world}. */
    public static Collection<class_3222> world(class_3218 world) {
        Objects.requireNonNull(world, "world");
        return List.copyOf(world.getPlayers());
    }

    /** The players tracking {@code entity}: here, every player in its world other than the entity itself. */
    public static Collection<class_3222> tracking(class_1297 entity) {
        Objects.requireNonNull(entity, "entity");
        class_1937 world = entity.method_73183();
        if (!(world instanceof class_3218)) {
            throw new IllegalArgumentException("Only supported on server worlds");
        }
        List<class_3222> players = new ArrayList<>(world.getPlayers());
        players.remove(entity);
        return players;
    }
}
