package com.cresan.antispyapp;

import android.content.Context;

import unnamed.JsonConvertible;

/**
 * A risk found on the device: an app or a system setting.
 */
public interface IProblem extends JsonConvertible {

	enum ProblemType { AppProblem, SystemProblem }

	ProblemType getProblemType();

	/**
	 * True while the problem still stands on the device.
	 */
	boolean isApplicable(Context context);

	boolean isSpyware();

	boolean isHighRisk();
}
