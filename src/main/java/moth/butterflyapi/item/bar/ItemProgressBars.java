/*
 * Keeps a concurrent map from item to bar provider and answers bar queries for stacks. The
 * convenience register overloads wrap a progress function in a provider that builds a new bar list
 * on every bars call, so progress is read fresh each time.
 */
package moth.butterflyapi.item.bar;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToDoubleFunction;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;

public final class ItemProgressBars {
	private static final Map<class_1792, ItemProgressBarProvider> PROVIDERS = new ConcurrentHashMap<>();

	private ItemProgressBars() {
	}

	public static void register(class_1935 item, ItemProgressBarProvider provider) {
		// put replaces any provider already stored for the same key. The key is the result of
		// method_8389, so different arguments that resolve to one item share one entry.
		PROVIDERS.put(Objects.requireNonNull(item, "item").method_8389(), Objects.requireNonNull(provider, "provider"));
	}

	public static void register(class_1935 item, int color, ToDoubleFunction<class_1799> progress) {
		register(item, color, true, progress);
	}

	public static void register(class_1935 item, int color, boolean pixelSnap, ToDoubleFunction<class_1799> progress) {
		Objects.requireNonNull(progress, "progress");
		register(item, stack -> List.of(ItemProgressBar.of(progress.applyAsDouble(stack), color, pixelSnap)));
	}

	public static void registerLayered(class_1935 item, boolean pixelSnap, ToDoubleFunction<class_1799> progress, int... colors) {
		Objects.requireNonNull(progress, "progress");
		// This bar is built only to run the color check now, so a null or empty colors array fails
		// at registration instead of at the first bars query.
		ItemProgressBar.layered(0.0, pixelSnap, colors);
		register(item, stack -> List.of(ItemProgressBar.layered(progress.applyAsDouble(stack), pixelSnap, colors)));
	}

	public static boolean isRegistered(class_1935 item) {
		return PROVIDERS.containsKey(Objects.requireNonNull(item, "item").method_8389());
	}

	public static void unregister(class_1935 item) {
		PROVIDERS.remove(Objects.requireNonNull(item, "item").method_8389());
	}

	public static List<ItemProgressBar> bars(class_1799 stack) {
		// Null or empty stacks, unregistered items and providers that return null all give an
		// empty list, so callers never receive null.
		if (stack == null || stack.method_7960()) {
			return Collections.emptyList();
		}

		ItemProgressBarProvider provider = PROVIDERS.get(stack.method_7909());
		if (provider == null) {
			return Collections.emptyList();
		}

		List<ItemProgressBar> bars = provider.bars(stack);
		return bars == null ? Collections.emptyList() : bars;
	}

}
