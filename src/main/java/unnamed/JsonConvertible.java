/*
 * Contract for objects that load from and save to JSONObject.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConvertible {
	void fromJson(JSONObject json);
	JSONObject toJson() throws JSONException;
}
