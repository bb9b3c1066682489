/*
 * Holds thirty text styles, one regular and one emphasized per role from display to label. The
 * constructor takes five styles plus a bit mask, and a set bit swaps the matching argument for its
 * TypographyDefaults style. Every other role comes straight from TypographyDefaults, and each
 * emphasized field receives the same object as its regular partner. equals, hashCode and toString
 * all walk the thirty fields in one fixed order, regular roles first.
 */
package unnamed;

public final class Typography {
    /**
     * This is always the default bodyLarge: no constructor argument or mask bit reaches it.
     */
    public final TextStyle bodyLarge;
    /**
     * Each emphasized field is set to the very object held by its regular partner, so the two
     * never differ after construction.
     */
    public final TextStyle bodyLargeEmphasized;
    public final TextStyle bodyMedium;
    public final TextStyle bodyMediumEmphasized;
    public final TextStyle bodySmall;
    public final TextStyle bodySmallEmphasized;
    /**
     * The display and headline roles are never taken from the caller.
     */
    public final TextStyle displayLarge;
    public final TextStyle displayLargeEmphasized;
    public final TextStyle displayMedium;
    public final TextStyle displayMediumEmphasized;
    public final TextStyle displaySmall;
    public final TextStyle displaySmallEmphasized;
    public final TextStyle headlineLarge;
    public final TextStyle headlineLargeEmphasized;
    public final TextStyle headlineMedium;
    public final TextStyle headlineMediumEmphasized;
    public final TextStyle headlineSmall;
    public final TextStyle headlineSmallEmphasized;
    /**
     * labelLarge and labelMedium may come from the caller, while labelSmall is always the default.
     */
    public final TextStyle labelLarge;
    public final TextStyle labelLargeEmphasized;
    public final TextStyle labelMedium;
    public final TextStyle labelMediumEmphasized;
    public final TextStyle labelSmall;
    public final TextStyle labelSmallEmphasized;
    /**
     * Of the title roles, only titleSmall can come from the caller.
     */
    public final TextStyle titleLarge;
    public final TextStyle titleLargeEmphasized;
    public final TextStyle titleMedium;
    public final TextStyle titleMediumEmphasized;
    public final TextStyle titleSmall;
    public final TextStyle titleSmallEmphasized;

    /**
     * Arguments whose mask bit is clear are stored exactly as passed. The mask only chooses
     * between argument and default per role and never mixes them.
     */
    public Typography(TextStyle titleSmallArg, TextStyle bodyMediumArg, TextStyle bodySmallArg, TextStyle labelLargeArg, TextStyle labelMediumArg, int defaultsMask) {
        // The eight display, headline and title defaults are read once into locals, so the same
        // objects fill both the regular and the emphasized fields.
        TextStyle displayLarge = TypographyDefaults.displayLarge;
        TextStyle displayMedium = TypographyDefaults.displayMedium;
        TextStyle displaySmall = TypographyDefaults.displaySmall;
        TextStyle headlineLarge = TypographyDefaults.headlineLarge;
        TextStyle headlineMedium = TypographyDefaults.headlineMedium;
        TextStyle headlineSmall = TypographyDefaults.headlineSmall;
        TextStyle titleLarge = TypographyDefaults.titleLarge;
        TextStyle titleMedium = TypographyDefaults.titleMedium;
        // A set bit in the mask replaces the matching argument with its default style
        if ((defaultsMask & 256) != 0) {
            titleSmallArg = TypographyDefaults.titleSmall;
        }
        TextStyle titleSmall = titleSmallArg;
        // Mask bits map as follows: 256 titleSmall, 1024 bodyMedium, 2048 bodySmall, 4096
        // labelLarge, 8192 labelMedium. For example, mask 5120 (1024 + 4096) keeps the caller's
        // titleSmall, bodySmall and labelMedium, and takes defaults for bodyMedium and labelLarge.
        if ((defaultsMask & 1024) != 0) {
            bodyMediumArg = TypographyDefaults.bodyMedium;
        }
        TextStyle bodyMedium = bodyMediumArg;
        if ((defaultsMask & 2048) != 0) {
            bodySmallArg = TypographyDefaults.bodySmall;
        }
        TextStyle bodySmall = bodySmallArg;
        if ((defaultsMask & 4096) != 0) {
            labelLargeArg = TypographyDefaults.labelLarge;
        }
        TextStyle labelLarge = labelLargeArg;
        if ((defaultsMask & 8192) != 0) {
            labelMediumArg = TypographyDefaults.labelMedium;
        }
        TextStyle labelMedium = labelMediumArg;
        // No bit covers labelSmall or bodyLarge, and bits other than the five tested, such as 1 or
        // 512, change nothing.
        TextStyle labelSmall = TypographyDefaults.labelSmall;
        this.displayLarge = displayLarge;
        this.displayMedium = displayMedium;
        this.displaySmall = displaySmall;
        this.headlineLarge = headlineLarge;
        this.headlineMedium = headlineMedium;
        this.headlineSmall = headlineSmall;
        this.titleLarge = titleLarge;
        this.titleMedium = titleMedium;
        this.titleSmall = titleSmall;
        this.bodyLarge = TypographyDefaults.bodyLarge;
        this.bodyMedium = bodyMedium;
        this.bodySmall = bodySmall;
        this.labelLarge = labelLarge;
        this.labelMedium = labelMedium;
        this.labelSmall = labelSmall;
        // From here on, each emphasized field repeats its regular value. bodyLargeEmphasized reads
        // this.bodyLarge because no local holds that style.
        this.displayLargeEmphasized = displayLarge;
        this.displayMediumEmphasized = displayMedium;
        this.displaySmallEmphasized = displaySmall;
        this.headlineLargeEmphasized = headlineLarge;
        this.headlineMediumEmphasized = headlineMedium;
        this.headlineSmallEmphasized = headlineSmall;
        this.titleLargeEmphasized = titleLarge;
        this.titleMediumEmphasized = titleMedium;
        this.titleSmallEmphasized = titleSmall;
        this.bodyLargeEmphasized = this.bodyLarge;
        this.bodyMediumEmphasized = bodyMedium;
        this.bodySmallEmphasized = bodySmall;
        this.labelLargeEmphasized = labelLarge;
        this.labelMediumEmphasized = labelMedium;
        this.labelSmallEmphasized = labelSmall;
    }

    /**
     * Identity short-circuits first. Anything that is not a Typography, null included, is unequal
     * because instanceof fails.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this check accepts only Typography instances, and any two with
        // matching styles count as equal.
        if (!(obj instanceof Typography)) {
            return false;
        }
        Typography typography = (Typography) obj;
        // Compares all thirty fields pairwise with CapacityChecks.areEqual, regular roles then
        // emphasized, and stops at the first pair that differs. Because emphasized fields mirror
        // regular ones, two instances from this constructor that match on the fifteen regular
        // roles also match on the emphasized ones.
        if (!CapacityChecks.areEqual(this.displayLarge, typography.displayLarge) || !CapacityChecks.areEqual(this.displayMedium, typography.displayMedium) || !CapacityChecks.areEqual(this.displaySmall, typography.displaySmall) || !CapacityChecks.areEqual(this.headlineLarge, typography.headlineLarge) || !CapacityChecks.areEqual(this.headlineMedium, typography.headlineMedium) || !CapacityChecks.areEqual(this.headlineSmall, typography.headlineSmall) || !CapacityChecks.areEqual(this.titleLarge, typography.titleLarge) || !CapacityChecks.areEqual(this.titleMedium, typography.titleMedium) || !CapacityChecks.areEqual(this.titleSmall, typography.titleSmall) || !CapacityChecks.areEqual(this.bodyLarge, typography.bodyLarge) || !CapacityChecks.areEqual(this.bodyMedium, typography.bodyMedium) || !CapacityChecks.areEqual(this.bodySmall, typography.bodySmall) || !CapacityChecks.areEqual(this.labelLarge, typography.labelLarge) || !CapacityChecks.areEqual(this.labelMedium, typography.labelMedium) || !CapacityChecks.areEqual(this.labelSmall, typography.labelSmall) || !CapacityChecks.areEqual(this.displayLargeEmphasized, typography.displayLargeEmphasized) || !CapacityChecks.areEqual(this.displayMediumEmphasized, typography.displayMediumEmphasized) || !CapacityChecks.areEqual(this.displaySmallEmphasized, typography.displaySmallEmphasized) || !CapacityChecks.areEqual(this.headlineLargeEmphasized, typography.headlineLargeEmphasized) || !CapacityChecks.areEqual(this.headlineMediumEmphasized, typography.headlineMediumEmphasized) || !CapacityChecks.areEqual(this.headlineSmallEmphasized, typography.headlineSmallEmphasized) || !CapacityChecks.areEqual(this.titleLargeEmphasized, typography.titleLargeEmphasized) || !CapacityChecks.areEqual(this.titleMediumEmphasized, typography.titleMediumEmphasized) || !CapacityChecks.areEqual(this.titleSmallEmphasized, typography.titleSmallEmphasized) || !CapacityChecks.areEqual(this.bodyLargeEmphasized, typography.bodyLargeEmphasized) || !CapacityChecks.areEqual(this.bodyMediumEmphasized, typography.bodyMediumEmphasized) || !CapacityChecks.areEqual(this.bodySmallEmphasized, typography.bodySmallEmphasized) || !CapacityChecks.areEqual(this.labelLargeEmphasized, typography.labelLargeEmphasized) || !CapacityChecks.areEqual(this.labelMediumEmphasized, typography.labelMediumEmphasized) || !CapacityChecks.areEqual(this.labelSmallEmphasized, typography.labelSmallEmphasized)) {
            return false;
        }
        return true;
    }

    /**
     * Seeds the hash with displayLarge times 31. It then passes each following field, the running
     * hash and 31 to LogUtil.combineHash, in the same order as equals.
     */
    @Override
    public final int hashCode() {
        // hashCode is called directly on displayLarge here and on labelSmallEmphasized at the end,
        // so both must be non-null. Both come from TypographyDefaults.
        int hash = this.displayLarge.hashCode() * 31;
        hash = LogUtil.combineHash(this.displayMedium, hash, 31);
        hash = LogUtil.combineHash(this.displaySmall, hash, 31);
        hash = LogUtil.combineHash(this.headlineLarge, hash, 31);
        hash = LogUtil.combineHash(this.headlineMedium, hash, 31);
        hash = LogUtil.combineHash(this.headlineSmall, hash, 31);
        hash = LogUtil.combineHash(this.titleLarge, hash, 31);
        hash = LogUtil.combineHash(this.titleMedium, hash, 31);
        hash = LogUtil.combineHash(this.titleSmall, hash, 31);
        hash = LogUtil.combineHash(this.bodyLarge, hash, 31);
        hash = LogUtil.combineHash(this.bodyMedium, hash, 31);
        hash = LogUtil.combineHash(this.bodySmall, hash, 31);
        hash = LogUtil.combineHash(this.labelLarge, hash, 31);
        hash = LogUtil.combineHash(this.labelMedium, hash, 31);
        hash = LogUtil.combineHash(this.labelSmall, hash, 31);
        hash = LogUtil.combineHash(this.displayLargeEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.displayMediumEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.displaySmallEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.headlineLargeEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.headlineMediumEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.headlineSmallEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.titleLargeEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.titleMediumEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.titleSmallEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.bodyLargeEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.bodyMediumEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.bodySmallEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.labelLargeEmphasized, hash, 31);
        hash = LogUtil.combineHash(this.labelMediumEmphasized, hash, 31);
        // labelSmallEmphasized closes the hash by adding its hashCode to the combined value,
        // without going through combineHash.
        return this.labelSmallEmphasized.hashCode() + hash;
    }

    /**
     * Builds the description by plain concatenation of all thirty fields in the same order as
     * equals. Each field is rendered through its own toString, and a null field would appear as
     * "null".
     */
    @Override
    public final String toString() {
        return "Typography(displayLarge=" + this.displayLarge + ", displayMedium=" + this.displayMedium + ",displaySmall=" + this.displaySmall + ", headlineLarge=" + this.headlineLarge + ", headlineMedium=" + this.headlineMedium + ", headlineSmall=" + this.headlineSmall + ", titleLarge=" + this.titleLarge + ", titleMedium=" + this.titleMedium + ", titleSmall=" + this.titleSmall + ", bodyLarge=" + this.bodyLarge + ", bodyMedium=" + this.bodyMedium + ", bodySmall=" + this.bodySmall + ", labelLarge=" + this.labelLarge + ", labelMedium=" + this.labelMedium + ", labelSmall=" + this.labelSmall + ", displayLargeEmphasized=" + this.displayLargeEmphasized + ", displayMediumEmphasized=" + this.displayMediumEmphasized + ", displaySmallEmphasized=" + this.displaySmallEmphasized + ", headlineLargeEmphasized=" + this.headlineLargeEmphasized + ", headlineMediumEmphasized=" + this.headlineMediumEmphasized + ", headlineSmallEmphasized=" + this.headlineSmallEmphasized + ", titleLargeEmphasized=" + this.titleLargeEmphasized + ", titleMediumEmphasized=" + this.titleMediumEmphasized + ", titleSmallEmphasized=" + this.titleSmallEmphasized + ", bodyLargeEmphasized=" + this.bodyLargeEmphasized + ", bodyMediumEmphasized=" + this.bodyMediumEmphasized + ", bodySmallEmphasized=" + this.bodySmallEmphasized + ", labelLargeEmphasized=" + this.labelLargeEmphasized + ", labelMediumEmphasized=" + this.labelMediumEmphasized + ", labelSmallEmphasized=" + this.labelSmallEmphasized + ")";
    }
}
