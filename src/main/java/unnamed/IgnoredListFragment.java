/*
 * Lists the problems held in a ProblemWhitelist that still apply, and lets the user take one back
 * out. setStore must run before the view is created, because onCreateView and onResume read the
 * store directly. Accepting a row moves the problem from the store into the activity's
 * MenacesCache, saves both and refreshes the counter. The activity is told when nothing is left.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.antispyapp.antivirus.R;
import com.cresan.antispyapp.AntivirusActivity;
import com.cresan.antispyapp.IProblem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IgnoredListFragment extends Fragment {
    IgnoredProblemAdapter adapter = null;
    ProblemWhitelist store = null;
    private ListView ignoredList = null;
    private TextView counterText;

    /**
     * App problems are kept only if their package is installed; any other type is kept if
     * isApplicable is true. For example, a whitelisted app that has been uninstalled drops out of
     * the rows but still counts in store.size().
     */
    public static List<IProblem> filterVisible(Context context, Collection<IProblem> problems) {
    	List<IProblem> visible = new ArrayList<IProblem>();
    	
		for (IProblem problem : problems) {
			if (problem.getProblemType() == IProblem.ProblemType.AppProblem) {
				AppProblem appProblem = (AppProblem) problem;
				if (AppUtils.isPackageInstalled(context, appProblem.getPackageName())) {
					visible.add(appProblem);
				}

			} else if (problem.isApplicable(context)) {
				visible.add(problem);
			}
		}
		return visible;
    }
    
    AntivirusActivity getAntivirusActivity() {
    	return (AntivirusActivity)getActivity();
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.ignored_list_fragment, container, false);
    	ignoredList = (ListView) view.findViewById(R.id.ignoredList);
    	this.adapter = new IgnoredProblemAdapter(getAntivirusActivity(), filterVisible(getActivity(), store.getSet()));
    	counterText = (TextView) view.findViewById(R.id.ignoredCounterText);
    	
    	adapter.setCallback(new ProblemCallback<IProblem>() {
			@Override
			public void call(IProblem problem) {
		    	MenacesCache cache = getAntivirusActivity().getMenacesCache();
				// The store is updated before the counter so that store.size() already reflects
				// the removal.
				store.remove(problem);
				store.save();
				cache.add(problem);
				cache.save();
				updateCounter(counterText, store.size());
				
				// The adapter removes the row before calling this callback, so a count of 0 here
				// means the last row is gone.
				if(adapter.getCount() <= 0){
					getAntivirusActivity().onIgnoredListEmpty();
				}
			}
		});
    	ignoredList.setAdapter(adapter);
    	
    	updateCounter(counterText, store.size());
    	return view;
    }

	public void setStore(Context context, ProblemWhitelist store) {
		this.store = store;
	}

	void updateCounter(TextView ignoredCounterText, int counter) {
		// Every "#" in the string resource is replaced with the count; for a count of 3, "#"
		// becomes "3".
		String txt = AppUtils.replace(getString(R.string.ignored_counter), "#", Integer.toString(counter));
		ignoredCounterText.setText(txt);
	}
	
	@Override
	public void onResume() {
		super.onResume();
    	getAntivirusActivity().onIgnoredListShown();
    	// Reloads the rows and the counter from the store each time onResume runs.
    	adapter.replaceItems(filterVisible(getActivity(), store.getSet()));
		updateCounter(counterText, store.size());
		// The empty check below runs after this call, so it sees the size left by validateProblems
		// rather than the size shown in the counter.
		ProblemUtils.validateProblems(store);
    	if (store.size() <= 0){
    		getAntivirusActivity().onIgnoredListEmpty();
    	}
	}

}
