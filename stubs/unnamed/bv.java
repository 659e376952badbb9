/*
 * Stand-in for the host's small map type: a plain HashMap.
 */
package unnamed;

import java.util.HashMap;

public class bv<K, V> extends HashMap<K, V> {
}
