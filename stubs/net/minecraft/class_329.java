// Stand-in for Minecraft's InGameHud (class_329); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** The HUD; it keeps the last overlay (action bar) message, title and subtitle it was given. */
public class class_329 {
    private class_2561 overlayMessage;
    private boolean overlayTinted;
    private class_2561 title;
    private class_2561 subtitle;

    public class_329() {
    }

    /** setOverlayMessage(message, tinted). */
    public void method_1758(class_2561 message, boolean tinted) {
        this.overlayMessage = message;
        this.overlayTinted = tinted;
    }

    /** setTitle(title). */
    public void method_34004(class_2561 title) {
        this.title = title;
    }

    /** setSubtitle(subtitle). */
    public void method_34002(class_2561 subtitle) {
        this.subtitle = subtitle;
    }

    public class_2561 getOverlayMessage() {
        return overlayMessage;
    }

    public boolean isOverlayTinted() {
        return overlayTinted;
    }

    public class_2561 getTitle() {
        return title;
    }

    public class_2561 getSubtitle() {
        return subtitle;
    }
}
