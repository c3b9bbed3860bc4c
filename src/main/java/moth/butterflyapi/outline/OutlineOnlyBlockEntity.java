package moth.butterflyapi.outline;

/**
 * Marks helper block entities that only exist to host requested block outlines.
 */
public interface OutlineOnlyBlockEntity {
}
