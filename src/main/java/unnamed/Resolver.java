/*
 * Returns a value of type T for a string key.
 */
package unnamed;

public interface Resolver<T> {
	T resolve(String key);
}
