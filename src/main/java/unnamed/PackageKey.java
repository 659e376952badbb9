/*
 * Identifies an app by package name: two keys are equal only when they are of the exact same class
 * with equal names, the hash is the name's hash, and toJson writes the name under "packageName".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageKey {

	private String packageName;

	/**
	 * Leaves packageName null, so setPackageName must be called before equals, hashCode or use as
	 * a map key.
	 */
	public PackageKey() {
	}

	public PackageKey(String packageName) {
		this.setPackageName(packageName);
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public boolean equals(Object other) {
		// The getClass test means a subclass instance never equals a plain PackageKey with the
		// same name.
		return other != null &&
			other.getClass() == this.getClass() &&
			this.packageName.equals(((PackageKey)other).packageName);
	}

	@Override
	public int hashCode() {
		return this.packageName.hashCode();
	}

	public JSONObject toJson() throws JSONException {
		JSONObject result = new JSONObject();
		result.put("packageName", this.packageName);
		return result;
	}

	public String getPackageName() {
		return this.packageName;
	}

}
