/*
 * Exposes a Set of T through a single getter.
 */
package unnamed;

import java.util.Set;

public interface SetSource<T> {
	Set<T> getSet();
}
