package moth.butterflyapi.text;

/** Built-in motion profiles used by the text shaking effect. */
public enum ShakyTextProfile {
	/** Small deterministic pseudo-random offsets. */
	JITTER,
	/** Periodic sine and cosine movement. */
	WAVE,
	/** Slower layered drift with mixed axes. */
	DRIFT
}
