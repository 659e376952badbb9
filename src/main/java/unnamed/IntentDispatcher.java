package unnamed;

import android.content.Intent;

/**
 * Sends intents either as direct starts or as broadcasts.
 */
public interface IntentDispatcher {
	void dispatchIntent(Intent intent);
	void dispatchBroadcast(Intent intent);
}
