package unnamed;

/**
 * Receives one problem.
 */
public interface ProblemCallback<T> {
	void call(T problem);
}
