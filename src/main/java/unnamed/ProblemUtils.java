/*
 * Static helpers that sort and prune IProblem collections by problem type. They copy app or system
 * problems into a caller's collection, gather app problems as package keys, look up a package
 * name, and drop problems that are no longer applicable. Methods that take a SetSource work on the
 * set its getSet returns, and removeUnavailable removes from that set.
 */
package unnamed;

import android.content.Context;

import com.cresan.antispyapp.IProblem;
import com.cresan.antispyapp.IProblem.ProblemType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ProblemUtils {

	/**
	 * Adds matching problems to toSet and returns toSet itself, so the call can be used inline;
	 * fromSet is only read.
	 */
	public static Collection<? extends IProblem> addAppProblems(Collection<? extends IProblem> fromSet, Collection<IProblem> toSet) {
		for (IProblem problem: fromSet) {
			if (problem.getProblemType() == ProblemType.AppProblem) {
				toSet.add(problem);
			}
		}
		return toSet;
	}
	/**
	 * Each AppProblem goes in as a PackageKey, so entries the set finds equal are kept once.
	 */
	public static Set<PackageKey> collectAppKeys(SetSource<? extends IProblem> fromSet) {
        Set<PackageKey> apps = new HashSet<PackageKey>();
        Set<? extends IProblem> values = fromSet.getSet();
        for (IProblem prob : values) {
            if (prob.getProblemType() == ProblemType.AppProblem) {
                apps.add((AppProblem)prob);
            }
        }
        return apps;
	}
 	/**
 	 * Non-applicable problems are gathered first and removed after the loop, because removing
 	 * while iterating with for-each would break the iteration; returns true when any problem
 	 * failed isApplicable.
 	 */
 	public static boolean removeUnavailable(Context context, SetSource<IProblem> cache) {
		boolean result = false;
		Collection<IProblem> unavailable = new ArrayList<>();
		Set<IProblem> source = cache.getSet();
		for (IProblem problem: source) {
			if (problem.isApplicable(context)) {
			} else {
				unavailable.add(problem);
				result = true;
			}
		}
		source.removeAll(unavailable);
		return result;
	}

	/**
	 * Linear search that stops at the first app problem whose package name equals packageName; an
	 * empty collection gives false.
	 */
	static boolean containsPackage(String packageName, Collection<IProblem> appCache) {
		boolean result = false;
		for (IProblem problem: appCache) {
			if (problem.getProblemType() == ProblemType.AppProblem &&
				((AppProblem)problem).getPackageName().equals(packageName)) {
					result = true;
					break;
			}
		}
		return result;
	}

	/**
	 * Same as addAppProblems, but keeps only SystemProblem entries.
	 */
	public static Collection<? extends IProblem> addSystemProblems(Collection<? extends IProblem> fromSet, Collection<IProblem> toSet) {
		for (IProblem problem: fromSet) {
			if (problem.getProblemType() == ProblemType.SystemProblem) {
				toSet.add(problem);
			}
		}
		return toSet;
	}

	public static void validateProblems(SetSource<IProblem> cache) {
		Set<IProblem> source = cache.getSet();
		for (IProblem node: source) {
			if (node.getProblemType() == ProblemType.AppProblem) {
				AppProblem problem = (AppProblem)node;
			} else {
				SystemProblem problem = (SystemProblem)node;
			}
		}
	}

}
