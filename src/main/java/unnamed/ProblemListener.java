/*
 * Callback that receives an IProblem when it is selected.
 */
package unnamed;

import com.cresan.antispyapp.IProblem;

public interface ProblemListener {
	void onProblemSelected(IProblem menace);
}
