// Stand-in for the Mixin library's CallbackInfo; exists only to run Butterfly API here.
package org.spongepowered.asm.mixin.injection.callback;

/** Handed to an injected handler; a cancellable one can cancel the rest of the target method. */
public class CallbackInfo {
    private final String id;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String id, boolean cancellable) {
        this.id = id;
        this.cancellable = cancellable;
    }

    public String getId() {
        return id;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        if (!cancellable) {
            throw new IllegalStateException("Callback " + id + " is not cancellable");
        }
        cancelled = true;
    }
}
