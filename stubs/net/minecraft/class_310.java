// Stand-in for Minecraft's MinecraftClient (class_310); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * The client. Constructing one makes it the instance {@link #method_1551()} returns and makes the constructing
 * thread its thread. Tasks handed to {@link #execute} from other threads wait until the host calls {@link #runTasks()}.
 */
public class class_310 implements Executor {
    private static volatile class_310 instance;

    /** world (null when not in a world). */
    public class_638 field_1687;
    /** textRenderer. */
    public class_327 field_1772 = new class_327();
    /** inGameHud. */
    public class_329 field_1705 = new class_329();
    /** currentScreen (null when none). */
    public class_437 field_1755;
    /** worldRenderer. */
    public final class_761 field_1769 = new class_761(this);

    private final Thread thread;
    private final class_1041 window = new class_1041();
    private final class_4599 bufferBuilders = new class_4599();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() {
        this.thread = Thread.currentThread();
        instance = this;
    }

    /** getInstance(): the client made last, or null before any. */
    public static class_310 method_1551() {
        return instance;
    }

    /** isOnThread(). */
    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /** Runs the task now when called on the client thread, else queues it for {@link #runTasks()}. */
    @Override
    public void execute(Runnable task) {
        Objects.requireNonNull(task, "task");
        if (method_18854()) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Host: runs the queued tasks (and any they queue) on the client thread; returns how many ran. */
    public int runTasks() {
        if (!method_18854()) {
            throw new IllegalStateException("runTasks must be called on the client thread");
        }
        int ran = 0;
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
            ran++;
        }
        return ran;
    }

    /** getWindow(). */
    public class_1041 method_22683() {
        return window;
    }

    /** hasOutline(entity): whether the entity is drawn with the game's own outline, as glowing ones are. */
    public boolean method_27022(class_1297 entity) {
        return entity.isGlowing();
    }

    /** getBufferBuilders(). */
    public class_4599 method_22940() {
        return bufferBuilders;
    }
}
