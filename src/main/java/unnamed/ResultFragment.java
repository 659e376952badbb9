/*
 * Shows problems as a list of names and icons and sends a tapped problem to the host activity's
 * ProblemListener. showProblems stores the list and brings the fragment to the front. onCreateView
 * makes the ListView. onResume, which runs after it, prunes the list against the activity's
 * refreshed problems and rebuilds the adapter over the same list that the click handler indexes.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.antispyapp.antivirus.R;
import com.cresan.antispyapp.AntivirusActivity;
import com.cresan.antispyapp.IProblem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the problems found; a tap hands the problem to the activity's ProblemListener.
 */
public class ResultFragment extends Fragment {
	List<IProblem> problems = new ArrayList<>();
	private ListView listView;

	/**
	 * Shows the list and brings this screen to the front.
	 */
	public void showProblems(AntivirusActivity activity, List<IProblem> problems) {
		// The list is held, not copied, and is later trimmed in place by retainAll. refreshList
		// passes a fresh ArrayList, so only that copy changes.
		this.problems = problems;
		activity.showFragment(this, "ResultFragmentTag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getContext());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((ProblemListener) getActivity()).onProblemSelected(problems.get(position));
			}
		});
		return listView;
	}

	/**
	 * Problems that went while the app was away leave the list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AntivirusActivity activity = (AntivirusActivity) getActivity();
		activity.refreshProblems();
		// The order matters: refreshProblems first drops problems that no longer apply from the
		// activity's cache, and retainAll then removes them here. A package uninstalled while the
		// app was away therefore leaves the list.
		problems.retainAll(activity.getProblems());
		listView.setAdapter(new ArrayAdapter<IProblem>(activity, R.layout.ignored_list_item, problems) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// Recycled rows are reused, and only a null row is inflated.
				if (row == null) {
					row = LayoutInflater.from(getContext()).inflate(R.layout.ignored_list_item, parent, false);
				}
				TextView name = (TextView) row.findViewById(R.id.nameAppIgnored);
				ImageView icon = (ImageView) row.findViewById(R.id.iconAppIgnored);
				IProblem problem = getItem(position);
				if (problem.getProblemType() == IProblem.ProblemType.AppProblem) {
					String packageName = ((AppProblem) problem).getPackageName();
					name.setText(AppUtils.getAppName(getContext(), packageName));
					icon.setImageDrawable(AppUtils.getAppIcon(packageName, getContext()));
				} else {
					SystemProblem systemProblem = (SystemProblem) problem;
					name.setText(systemProblem.getTitle(getContext()));
					icon.setImageDrawable(systemProblem.getIcon(getContext()));
				}
				return row;
			}
		});
	}
}
