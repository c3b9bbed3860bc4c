// Stand-in for the Mixin library's CallbackInfoReturnable; exists only to run Butterfly API here.
package org.spongepowered.asm.mixin.injection.callback;

/** A CallbackInfo carrying the target method's return value; setting it cancels and replaces it. */
public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String id, boolean cancellable) {
        super(id, cancellable);
    }

    public CallbackInfoReturnable(String id, boolean cancellable, R returnValue) {
        super(id, cancellable);
        this.returnValue = returnValue;
    }

    public R getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(R returnValue) {
        cancel();
        this.returnValue = returnValue;
    }
}
