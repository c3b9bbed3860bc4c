package moth.butterflyapi.text;

/**
 * Options controlling how a shaky text range animates.
 *
 * @param strength shake strength, at least 0
 * @param profile shaping profile used by the renderer
 * @param speed animation speed where {@code 1.0} is the default speed
 * @param seed deterministic per-text seed
 */
public record TextShakingOptions(float strength, ShakyTextProfile profile, float speed, long seed) {
    /**
     * The default is the JITTER profile at normal speed with a fixed seed, so default shaking is
     * the same for every text.
     */
    public static final TextShakingOptions DEFAULT = new TextShakingOptions(1.25F, ShakyTextProfile.JITTER, 1.0F, 85622289L);

    public TextShakingOptions {
        // NaN fails both comparisons, so a NaN strength or speed passes these checks.
        if (strength < 0.0F) throw new IllegalArgumentException("strength must be >= 0");
        if (speed <= 0.0F) throw new IllegalArgumentException("speed must be > 0");
        // A null profile falls back to JITTER instead of failing.
        profile = profile == null ? ShakyTextProfile.JITTER : profile;
    }

    public static TextShakingOptions letters(float strength) {
        // Keeps the default profile, speed and seed, so every letters() result shares one seed.
        return DEFAULT.withStrength(strength);
    }

    public TextShakingOptions withStrength(float strength) {
        // Each with-method re-runs the constructor checks. For example, withStrength(-1) or
        // withSpeed(0) throws.
        return new TextShakingOptions(strength, profile, speed, seed);
    }

    public TextShakingOptions withProfile(ShakyTextProfile profile) {
        return new TextShakingOptions(strength, profile, speed, seed);
    }

    public TextShakingOptions withSpeed(float speed) {
        return new TextShakingOptions(strength, profile, speed, seed);
    }

    public TextShakingOptions withSeed(long seed) {
        return new TextShakingOptions(strength, profile, speed, seed);
    }
}
