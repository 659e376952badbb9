package unnamed;

/**
 * Told when a scan task has stepped through all its apps.
 */
public interface ScanCallback {
	void onScanComplete();
}
