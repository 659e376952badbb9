/*
 * Deprecated wrapper that holds an AdDimensions and forwards height, width, equality, hashing and
 * text form to it, so two AdSize objects are equal exactly when their dimensions are equal. The
 * predefined constants build their dimensions from fixed width and height pairs.
 */
package unnamed;

@Deprecated
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2, "mb");
    public static final AdSize BANNER = new AdSize(320, 50, "mb");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");
    private final AdDimensions adSize;

    private AdSize(int width, int height, String category) {
        this(new AdDimensions(width, height));
    }

    public AdSize(AdDimensions adSize) {
        this.adSize = adSize;
    }

    public int getHeight() {
        return this.adSize.getHeight();
    }

    public int getWidth() {
        return this.adSize.getWidth();
    }

    @Override
    public boolean equals(Object other) {
        // A null or non-AdSize argument fails the instanceof test and yields false; otherwise the
        // comparison goes to the wrapped dimensions, which matches hashCode below.
        if (!(other instanceof AdSize)) {
            return false;
        }
        return this.adSize.equals(((AdSize) other).adSize);
    }

    @Override
    public int hashCode() {
        return this.adSize.hashCode();
    }

    @Override
    public String toString() {
        return this.adSize.toString();
    }
}
