// Stand-in for Fabric API's EntityTrackingEvents; exists only to run Butterfly API here, not the real class.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

/** Fired by the host when a player starts or stops tracking (seeing) an entity. */
public final class EntityTrackingEvents {
    public static final Event<StartTracking> START_TRACKING = new Event<>(listeners -> (trackedEntity, player) -> {
        for (StartTracking listener : listeners) {
            listener.onStartTracking(trackedEntity, player);
        }
    });

    public static final Event<StopTracking> STOP_TRACKING = new Event<>(listeners -> (trackedEntity, player) -> {
        for (StopTracking listener : listeners) {
            listener.onStopTracking(trackedEntity, player);
        }
    });

    private EntityTrackingEvents() {
    }

    @FunctionalInterface
    public interface StartTracking {
        void onStartTracking(class_1297 trackedEntity, class_3222 player);
    }

    @FunctionalInterface
    public interface StopTracking {
        void onStopTracking(class_1297 trackedEntity, class_3222 player);
    }
}
