// Stand-in for Minecraft's ConfirmLinkScreen (class_407); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.net.URI;
import java.util.Objects;

/** The screen asking whether to open a link; it keeps the screen to return to and the link. */
public class class_407 extends class_437 {
    private final class_437 parent;
    private final URI uri;

    private class_407(class_437 parent, URI uri) {
        this.parent = parent;
        this.uri = Objects.requireNonNull(uri, "uri");
    }

    /** open(parent, uri): makes a confirm screen for the link the client's current screen. */
    public static void method_61033(class_437 parent, URI uri) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            throw new IllegalStateException("No MinecraftClient");
        }
        client.field_1755 = new class_407(parent, uri);
    }

    /** The screen to return to (may be null). */
    public class_437 getParent() {
        return parent;
    }

    public URI getUri() {
        return uri;
    }
}
