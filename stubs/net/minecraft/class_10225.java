// Stand-in for Minecraft's ScheduledTickView (class_10225); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** Where ticks would be scheduled; the stand-in schedules none. */
public interface class_10225 {
}
