/*
 * Persists user-whitelisted problems in userwhitelist.json, rebuilt through ProblemFactory, and
 * answers whether a system problem of a given class is listed.
 */
package unnamed;

import android.content.Context;

import com.cresan.antispyapp.IProblem;

public class ProblemWhitelist extends JsonStore<IProblem> {

	public ProblemWhitelist(Context context) {
		super(context, "userwhitelist.json", new ProblemFactory());
	}

	public boolean hasProblemOfClass(Class<?> clzz) {
		for (IProblem problem : getSet()) {
			// The runtime class must equal clzz exactly, so subclasses do not match.
			if(problem.getProblemType() == IProblem.ProblemType.SystemProblem && problem.getClass() == clzz) {
				return true;
			}
		}
		return false;
	}

}
