package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cresan.antispyapp.IProblem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A risky system setting. Each pair of names below means one thing and each answers through the
 * other, so a subclass overrides either name of a pair.
 */
public abstract class SystemProblem implements IProblem {

	public abstract String getTitle(Context context);

	public abstract String getMessage(Context context);

	public abstract Drawable getIcon(Context context);

	@Override
	public boolean isApplicable(Context context) {
		return isActive(context);
	}

	public boolean isActive(Context context) {
		return isApplicable(context);
	}

	/**
	 * True while the setting is still on.
	 */
	public boolean isConfigured(Context context) {
		return isApplicable(context);
	}

	public String getKey() {
		return getProblemId();
	}

	public String getProblemId() {
		return getKey();
	}

	public String getRemoveMessage(Context context) {
		return getRemoveWhitelistMessage(context);
	}

	public String getRemoveWhitelistMessage(Context context) {
		return getRemoveMessage(context);
	}

	public String getLabel(Context context) {
		return getUsbTitle(context);
	}

	public String getUsbTitle(Context context) {
		return getLabel(context);
	}

	public Drawable getGearIcon(Context context) {
		return getActionIcon(context);
	}

	public Drawable getActionIcon(Context context) {
		return getGearIcon(context);
	}

	public void fix(Context context) {
		applyAction(context);
	}

	public void applyAction(Context context) {
		fix(context);
	}

	public void openSettings(Context context) {
		fix(context);
	}

	public boolean canRemove() {
		return true;
	}

	public boolean isIgnorable() {
		return true;
	}

	@Override
	public boolean isSpyware() {
		return false;
	}

	@Override
	public boolean isHighRisk() {
		return false;
	}

	/**
	 * Only the type tag is stored; ProblemFactory makes the problem again from it.
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("type", getKey());
		return json;
	}

	@Override
	public void fromJson(JSONObject json) {
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
