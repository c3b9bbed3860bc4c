/*
 * Keeps a shared map from effect id to effect in a ConcurrentHashMap, so lookups and registrations
 * from several threads need no extra locking; register rejects a taken id, and unregister frees it
 * for reuse.
 */
package moth.butterflyapi.text;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

/**
 * Registry of text effects by their ids.
 */
public final class TextEffectRegistry {
	private static final Map<class_2960, TextEffect> EFFECTS = new ConcurrentHashMap<>();

	private TextEffectRegistry() {
	}

	public static <T extends TextEffect> T register(T effect) {
		Objects.requireNonNull(effect, "effect");
		// putIfAbsent checks and inserts in one atomic step, so only one of two same-id
		// registrations succeeds and the first effect stays.
		TextEffect previous = EFFECTS.putIfAbsent(effect.id(), effect);
		if (previous != null) {
			throw new IllegalArgumentException("Text effect already registered: " + effect.id());
		}

		return effect;
	}

	public static Optional<TextEffect> get(class_2960 id) {
		return Optional.ofNullable(EFFECTS.get(Objects.requireNonNull(id, "id")));
	}

	public static boolean isRegistered(class_2960 id) {
		return EFFECTS.containsKey(Objects.requireNonNull(id, "id"));
	}

	public static void unregister(class_2960 id) {
		EFFECTS.remove(Objects.requireNonNull(id, "id"));
	}

	public static Collection<TextEffect> all() {
		// Immutable snapshot; later changes do not appear in it.
		return List.copyOf(EFFECTS.values());
	}
}
