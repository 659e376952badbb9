package unnamed;

/**
 * Told when a store's set changed.
 */
public interface ChangeListener {
	void onChanged();
}
