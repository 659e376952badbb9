/*
 * Describes the system problem raised when installing apps from unknown sources is enabled. It
 * reports itself active from that device setting, supplies its texts and icons from resources, and
 * its action opens the matching settings screen. It can neither be removed nor ignored.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.antispyapp.antivirus.R;
import com.cresan.antispyapp.IProblem;

public class UnknownAppProblem extends SystemProblem {

	final int iconRes = R.drawable.information;
	
	final int unknownAppMessageRes = R.string.unknownApp_message;
	
	final int titleRes = R.string.system_app_unknown_app_menace_title;

	final int addWhitelistMessageRes = R.string.unknownApp_add_whitelist_message;
	final int removeWhitelistMessageRes = R.string.unknownApp_remove_whitelist_message;

	@Override
	public IProblem.ProblemType getProblemType() {
		return IProblem.ProblemType.SystemProblem;
	}
	
	/**
	 * Re-evaluated from the current device setting on each call, so the problem clears once the
	 * user turns unknown sources off.
	 */
	@Override
	public boolean isActive(Context context) {
		return AppUtils.isUnknownSourcesEnabled(context);
	}

	@Override
	public String getProblemId() {
		return "unknownApp";
	}
	
	@Override
	public String getRemoveWhitelistMessage(Context context) {
		return context.getString(removeWhitelistMessageRes);
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(titleRes);
	}
	
	@Override
	public String getUsbTitle(Context context) {
		// WarningAdapter shows this text as the row title.
		return context.getString(titleRes);
	}

	@Override
	public String getMessage(Context context) {
		return context.getString(unknownAppMessageRes);
	}

	@Override
	public Drawable getIcon(Context context) {
		return IconLoader.load(context, iconRes);
	}

	@Override
	public Drawable getActionIcon(Context context) {
		return IconLoader.load(context, R.drawable.gear);
	}
	
	@Override
	public void applyAction(Context context) {
		AppUtils.openUnknownSourcesSettings(context);
	}

	/**
	 * Both this and isIgnorable return false, so the problem is resolved through applyAction
	 * rather than by removing or ignoring it.
	 */
	@Override
	public boolean canRemove() {
		return false;
	}

	@Override
	public boolean isIgnorable() {
		return false;
	}
}
