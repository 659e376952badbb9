/*
 * Maps a type tag to a new IProblem: "usb" gives UsbProblem, "app" gives AppProblem and
 * "unknownApp" gives UnknownAppProblem, and any other tag throws IllegalArgumentException.
 */
package unnamed;

import com.cresan.antispyapp.IProblem;

public class ProblemFactory
	implements Resolver {

	/**
	 * Resolver entry point; it returns whatever createProblem builds.
	 */
	@Override
	public Object resolve(String type) {
		return this.createProblem(type);
	}

	public IProblem createProblem(String type) {
		IProblem result = null;
		// A null type throws NullPointerException from the string switch, before any case is
		// tried.
		switch (type) {
			case "usb":
				result = new UsbProblem();
				break;
			case "app":
				result = new AppProblem();
				break;
			case "unknownApp":
				result = new UnknownAppProblem();
				break;
			default:
				throw new IllegalArgumentException("Unknown node type creating IProblem");
		}
		return result;
	}

}
