/*
 * Pairs a name with a count, so a hash-based set keeps one entry per name, whichever count was
 * added first.
 */
package unnamed;

public class NameCount {

    /**
     * Must be non-null once the object is compared or hashed, since equals and hashCode call
     * methods on it.
     */
    private String name = null;
    private int count = 0;

    public NameCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares names only, so the hash below takes the name alone.
        return obj instanceof NameCount && this.name.equals(((NameCount)obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

}
