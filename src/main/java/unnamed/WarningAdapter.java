/*
 * Turns one problem into a list of icon, title and message rows and renders them in a list view.
 * The constructor builds the rows once via buildItems and loads them into the ArrayAdapter, while
 * getView binds each recycled or newly inflated row from the same list. App problems yield an ads
 * row when the app has activities listed, plus one row per permission, with text and icons chosen
 * by substring match on the permission name. System problems yield a single row from the problem's
 * own texts.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.antispyapp.antivirus.R;
import com.cresan.antispyapp.IProblem;

import java.util.ArrayList;
import java.util.List;

public class WarningAdapter extends ArrayAdapter<WarningItem> {

	private final Context context;
	private IProblem problem = null;

	private List<WarningItem> items = null;

	public WarningAdapter(Context context, IProblem problem) {
		super(context, R.layout.warning_item);
		this.context = context;
		this.problem = problem;
		// Must run after the context field is assigned, because the app-problem branch loads icons
		// through that field.
		items = buildItems(problem);
		// The rows are also added to the ArrayAdapter so its count matches the items list that
		// getView indexes into; a mismatch would make getView read past the list.
		clear();
		addAll(items);
		this.notifyDataSetChanged();
	}

	/**
	 * Checks are tried in order and the first substring match wins, so a fully qualified name such
	 * as android.permission.READ_SMS matches; a permission matching none returns an empty string.
	 */
	public String getPermissionDescription(String permission) {
		String string = "";
		if (permission.contains("ACCESS_FINE_LOCATION")) {
			string = "Allows an app to access precise location.";
		} else if (permission.contains("READ_SMS")) {
			string = "Allows an application to read SMS messages.";
		} else if (permission.contains("RECEIVE_SMS")) {
			string = "Allows an application to receive SMS messages.";
		} else if (permission.contains("READ_CONTACTS")) {
			string = "Allows an application to read the user's contacts data.";
		} else if (permission.contains("READ_PHONE_STATE")) {
			string = "Allows read only access to phone state, including the phone number of the device, current cellular network information, the status of any ongoing calls, and a list of any PhoneAccounts registered on the device.";
		} else if (permission.contains("READ_CALL_LOG")) {
			string = "Allows an application to read the user's call log.";
		} else if (permission.contains("PROCESS_OUTGOING_CALLS")) {
			string = "Allows an application to see the number being dialed during an outgoing call with the option to redirect the call to a different number or abort the call altogether.";
		} else if (permission.contains("RECEIVE_BOOT_COMPLETED")) {
			string = "Allows an application to receive the ACTION_BOOT_COMPLETED that is broadcast after the system finishes booting.";
		} else if (permission.contains("ACCESS_WIFI_STATE")) {
			string = "Allows applications to access information about Wi-Fi networks.";
		} else if (permission.contains("ACCESS_NETWORK_STATE")) {
			string = "Allows applications to access information about networks.";
		} else if (permission.contains("WAKE_LOCK")) {
			string = "Allows using PowerManager WakeLocks to keep processor from sleeping or screen from dimming.";
		} 
		return string;
	}

	public List<WarningItem> buildItems(IProblem problem) {
		List<WarningItem> itemlist = new ArrayList<WarningItem>();
		WarningItem item = null;
		if (problem.getProblemType() == IProblem.ProblemType.AppProblem) {
			AppProblem appProblem = (AppProblem) problem;
			// The ads row is added only when the app has at least one activity recorded, and it
			// comes before any permission rows.
			if (appProblem.getActivities().size() > 0) {
				item = new WarningItem();
				item.icon = IconLoader.load(context, R.drawable.adware_icon);
				item.title = getContext().getResources().getString(R.string.title_ads);
				item.message = getContext().getResources().getString(R.string.ads_message);
				itemlist.add(item);
			}
			// Each permission produces one row even when no label matches, in which case its title
			// and message are empty strings.
			for (NameCount nameCount : appProblem.getPermissions()) {
				item = new WarningItem();
				item.icon = IconLoader.load(context, getPermissionIcon(nameCount.getName()));

				item.title = getPermissionLabel(nameCount.getName());
				item.message = getPermissionDescription(nameCount.getName());
				itemlist.add(item);
			}
		} else {
			// Any problem type other than AppProblem is treated as a SystemProblem; another
			// implementation would make this cast throw ClassCastException.
			SystemProblem systemProblem = (SystemProblem) problem;

			Context context = getContext();
			item = new WarningItem();
			item.icon = systemProblem.getActionIcon(context);
			item.title = systemProblem.getUsbTitle(context);
			item.message = systemProblem.getMessage(context);
			itemlist.add(item);
		}
		return itemlist;
	}

	/**
	 * Uses the same ordered substring checks as getPermissionDescription, so the label and
	 * description of one permission come from the same branch.
	 */
	public String getPermissionLabel(String permission) {
		String string = "";
		if (permission.contains("ACCESS_FINE_LOCATION")) {
			string = "Can access Location";
		} else if (permission.contains("READ_SMS")) {
			string = "Can read SMS logs";
		} else if (permission.contains("RECEIVE_SMS")) {
			string = "Can catch Incoming SMS";
		} else if (permission.contains("READ_CONTACTS")) {
			string = "Can read Contact logs";
		} else if (permission.contains("READ_PHONE_STATE")) {
			string = "Can access to phone state";
		} else if (permission.contains("READ_CALL_LOG")) {
			string = "Can read Call logs";
		} else if (permission.contains("PROCESS_OUTGOING_CALLS")) {
			string = "Can catch Outgoing Calls";
		} else if (permission.contains("RECEIVE_BOOT_COMPLETED")) {
			string = "Can receive Boot Completed";
		} else if (permission.contains("ACCESS_WIFI_STATE")) {
			string = "Can access WIFI State";
		} else if (permission.contains("ACCESS_NETWORK_STATE")) {
			string = "Can access 3G/4G/GPRS State";
		} else if (permission.contains("WAKE_LOCK")) {
			string = "Can wake lock device when sleep/ide";
		}
		return string;
	}

	/**
	 * The initial value is replaced on every path: matched permissions get their icon, several of
	 * them sharing one drawable, and an unmatched permission gets 0.
	 */
	public int getPermissionIcon(String permission) {
		int icon = R.drawable.read_sms;
		if (permission.contains("ACCESS_FINE_LOCATION")) {
			icon = R.drawable.fine_location_icon;
		} else if (permission.contains("READ_SMS")) {
			icon = R.drawable.read_sms;
		} else if (permission.contains("RECEIVE_SMS")) {
			icon = R.drawable.read_sms;
		} else if (permission.contains("READ_CONTACTS")) {
			icon = R.drawable.history_icon;
		} else if (permission.contains("READ_PHONE_STATE")) {
			icon = R.drawable.phone_icon;
		} else if (permission.contains("READ_CALL_LOG")) {
			icon = R.drawable.phone_icon;
		} else if (permission.contains("PROCESS_OUTGOING_CALLS")) {
			icon = R.drawable.phone_icon;
		} else if (permission.contains("RECEIVE_BOOT_COMPLETED")) {
			icon = R.drawable.gear;
		} else if (permission.contains("ACCESS_WIFI_STATE")) {
			icon = R.drawable.gear;
		} else if (permission.contains("ACCESS_NETWORK_STATE")) {
			icon = R.drawable.gear;
		} else if (permission.contains("WAKE_LOCK")) {
			icon = R.drawable.adware_icon;
		} else {
			icon = 0;
		}
		return icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		// A null convertView means no row is available for reuse, so a new one is inflated;
		// otherwise the recycled row's views are rebound below.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.warning_item, parent, false);
		}

		// Reads from items rather than getItem, relying on the two lists holding the same rows in
		// the same order.
		WarningItem item = items.get(position);

		TextView tv_title = (TextView) rowView.findViewById(R.id.titleWarning);
		TextView tv_message = (TextView) rowView.findViewById(R.id.messageWarning);

		ImageView iv_icon = (ImageView) rowView.findViewById(R.id.iconWarning);

		iv_icon.setImageDrawable(item.icon);
		tv_title.setText(item.title);
		tv_message.setText(item.message);

		return rowView;
	}

}
