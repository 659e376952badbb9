/*
 * Forwards package added and removed broadcasts to one static IntentDispatcher installed through
 * setListener; until a dispatcher is set, or after null is set, broadcasts are dropped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver
	extends BroadcastReceiver {

	/**
	 * Static, so every instance of the receiver shares the one dispatcher; each setListener call
	 * replaces the previous one.
	 */
	static IntentDispatcher listener = null;

	public static void setListener(IntentDispatcher disp) {
		listener = disp;
	}

	/**
	 * No-argument constructor, the form Android needs when it creates a receiver itself.
	 */
	public PackageChangeReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Added packages go to onPackageAdded, removed ones to onPackageRemoved.
		if (listener != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			listener.onPackageAdded(intent);
		}
		if (listener != null && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			listener.onPackageRemoved(intent);
		}
	}

}
