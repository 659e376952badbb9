/*
 * Writes malformed JSON into the stored cache and app data files and checks that loading them
 * gives defaults instead of an error: an empty MenacesCache, no first scan done and the null
 * last-scan date.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.cresan.antispyapp.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored files: a broken one gives an empty store and the default app data.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void brokenFilesGiveDefaults() throws Exception {
		String directory = AppUtils.getDataDirectory(context);
		// Both files live in the app's data directory under these names, and "{broken" is not
		// valid JSON.
		AppUtils.writeFile(directory + "/menacescache.json", "{broken");
		AppUtils.writeFile(directory + "/appdata.json", "{broken");
		assertEquals(0, new MenacesCache(context).size());
		assertFalse(AppData.load(context).getFirstScanDone());
		// AppData.load is called a second time here, so each load must fall back on its own.
		assertEquals(AppData.kNullDate, AppData.load(context).getLastScanDate());
	}
}
