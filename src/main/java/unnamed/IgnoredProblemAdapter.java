/*
 * Binds each ignored problem to a row showing its name and icon. App problems get these from their
 * package through AppUtils; other problems get them from SystemProblem's own getters. Tapping a
 * row opens a confirmation dialog. Accepting removes the problem from the adapter, then calls the
 * callback that the fragment uses to update the whitelist. setCallback must run before any dialog
 * is accepted.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.antispyapp.antivirus.R;
import com.cresan.antispyapp.IProblem;

import java.util.List;

public class IgnoredProblemAdapter extends ArrayAdapter<IProblem>{
	private final Context context;
    /**
     * ArrayAdapter keeps the list it was given, so clear, addAll and remove change this same list
     * and getView reads the current rows. The list must therefore be mutable.
     */
    private List<IProblem> objects = null;
    ProblemCallback callback = null;
	
	public IgnoredProblemAdapter(Context context, List<IProblem> objects) {
		super(context, R.layout.ignored_list_item, objects);
		this.context = context;
		this.objects = objects;
	}
	
	public void replaceItems(List<IProblem> problems) {
		clear();
		addAll(problems);
	}
	
	void setCallback(ProblemCallback callback) {
		this.callback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		// A recycled row is reused as is; a layout is inflated only when no row is passed in.
		if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.ignored_list_item, parent, false);
        }
		
		final IProblem problem = objects.get(position);

		TextView appNameTextView = (TextView) row.findViewById(R.id.nameAppIgnored);
		ImageView appIconImageView = (ImageView) row.findViewById(R.id.iconAppIgnored);
		LinearLayout rowLayout = (LinearLayout) row.findViewById(R.id.linearLayoutAdapter);

		// The listener is set again on every bind, so a recycled row acts on the problem it now
		// shows, not the one it showed before.
		rowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				String message = "";
				builder.setTitle(context.getString(R.string.warning))
		        .setPositiveButton(context.getString(R.string.accept_eula), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int whichButton) {
		                // Removing first lets the callback's getCount check see the list without
		                // this row.
		                remove(problem);
		                callback.call(problem);
		            }
		        }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int whichButton) {
		                // Nothing
		            }
		        });
				
				// Any problem that is not an AppProblem is cast to SystemProblem, so every other
				// type shown here must extend it or a ClassCastException is thrown.
				if (problem.getProblemType() == IProblem.ProblemType.AppProblem) {
					AppProblem appProblem = (AppProblem)problem;
					message = context.getString(R.string.remove_ignored_app_message) + " " + AppUtils.getAppName(getContext(), appProblem.getPackageName());
					
				} else {
					SystemProblem systemProblem = (SystemProblem)problem;
					message = systemProblem.getRemoveMessage(context);
				}
				builder.setMessage(message);
				builder.show();
			}
		});
		
		if (problem.getProblemType() == IProblem.ProblemType.AppProblem) {
			AppProblem appProblem = (AppProblem)problem;
			appNameTextView.setText(AppUtils.getAppName(getContext(), appProblem.getPackageName()));
			appIconImageView.setImageDrawable(AppUtils.getAppIcon(appProblem.getPackageName(), getContext()));
			
		} else {
			SystemProblem systemProblem = (SystemProblem)problem;
			appNameTextView.setText(systemProblem.getTitle(getContext()));
			appIconImageView.setImageDrawable(systemProblem.getIcon(getContext()));
		}
		return row;
	}

}
