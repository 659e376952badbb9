package unnamed;

/**
 * Follows a scan; each step does nothing unless a subclass overrides it.
 */
public class ScanListener {
	public void onScanStart() {
	}

	public void onScanProgress() {
	}

	public void onScanComplete() {
	}

	public void onScanError(int error) {
	}

	public void onScanCancel() {
	}
}
