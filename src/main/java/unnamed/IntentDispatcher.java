package unnamed;

import android.content.Intent;

/**
 * Handles the package broadcasts: a package added and a package removed.
 */
public interface IntentDispatcher {
	void onPackageAdded(Intent intent);
	void onPackageRemoved(Intent intent);
}
