// Stand-in for Fabric API's ServerEntityWorldChangeEvents; exists only to run Butterfly API here, not the real class.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Fired by the host after an entity moved to another world (as a new copy of itself), and after a player did
 * (the same player object).
 */
public final class ServerEntityWorldChangeEvents {
    public static final Event<AfterEntityChange> AFTER_ENTITY_CHANGE_WORLD =
            new Event<>(listeners -> (originalEntity, newEntity, origin, destination) -> {
                for (AfterEntityChange listener : listeners) {
                    listener.afterChangeWorld(originalEntity, newEntity, origin, destination);
                }
            });

    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_WORLD =
            new Event<>(listeners -> (player, origin, destination) -> {
                for (AfterPlayerChange listener : listeners) {
                    listener.afterChangeWorld(player, origin, destination);
                }
            });

    private ServerEntityWorldChangeEvents() {
    }

    @FunctionalInterface
    public interface AfterEntityChange {
        void afterChangeWorld(class_1297 originalEntity, class_1297 newEntity, class_3218 origin, class_3218 destination);
    }

    @FunctionalInterface
    public interface AfterPlayerChange {
        void afterChangeWorld(class_3222 player, class_3218 origin, class_3218 destination);
    }
}
