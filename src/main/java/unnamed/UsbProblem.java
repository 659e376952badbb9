/*
 * Reports that USB debugging is enabled as a system problem with key "usb". It applies while
 * AppUtils reports debugging is on, and fix only opens the USB settings. Its texts and icons come
 * from fixed resource ids, and it never counts as spyware or high risk.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.antispyapp.antivirus.R;
import com.cresan.antispyapp.IProblem;

public class UsbProblem extends SystemProblem {
	final int iconRes = R.drawable.usb_icon;
	final int messageRes = R.string.usb_message;
	final int titleRes = R.string.system_app_usb_menace_title;
	final int whitelistAddMessageRes = R.string.usb_add_whitelist_message;
	final int whitelistRemoveMessageRes = R.string.usb_remove_whitelist_message;
	final boolean autoDismiss = false;
	
	@Override
	public IProblem.ProblemType getProblemType() {
		return IProblem.ProblemType.SystemProblem;
	}
	
	@Override
	public boolean isApplicable(Context context) {
		// While this returns false, a whitelisted USB entry is left out of the ignored list by
		// IgnoredListFragment.filterVisible.
		return AppUtils.isUsbDebuggingEnabled(context);
	}
	
	@Override
	public String getKey() {
		return "usb";
	}
	
	@Override
	public String getRemoveMessage(Context context) {
		return context.getString(whitelistRemoveMessageRes);
	}
	
	@Override
	public String getTitle(Context context) {
		return context.getString(titleRes);
	}
	
	@Override
	public String getLabel(Context context) {
		return context.getString(R.string.usb_title);
	}
	
	@Override
	public String getMessage(Context context) {
		return context.getString(messageRes);
	}
	
	@Override
	public Drawable getIcon(Context context) {
		return IconLoader.getDrawable(context, iconRes);
	}
	
	@Override
	public Drawable getGearIcon(Context context) {
		return IconLoader.getDrawable(context, R.drawable.gear);
	}
	
	@Override
	public void fix(Context context) {
		// Nothing is changed directly; the problem stays applicable until the user turns debugging
		// off in the settings screen.
		AppUtils.openUsbSettings(context);
	}
	
	@Override
	public boolean isSpyware() {
		return false;
	}
	
	@Override
	public boolean isHighRisk() {
		return false;
	}
}
