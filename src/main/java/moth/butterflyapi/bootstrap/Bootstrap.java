package moth.butterflyapi.bootstrap;

import java.util.Objects;

/** Runs its setup steps once, the first time it is asked to. */
public final class Bootstrap {
    private boolean done;

    private Bootstrap() {
    }

    public static Bootstrap create() {
        return new Bootstrap();
    }

    /** Runs the steps in order on the first call; later calls do nothing. */
    public synchronized void run(Runnable... steps) {
        Objects.requireNonNull(steps, "steps");
        if (done) {
            return;
        }
        for (Runnable step : steps) {
            step.run();
        }
        done = true;
    }
}
