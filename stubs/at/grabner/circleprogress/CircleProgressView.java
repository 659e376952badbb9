/*
 * Stand-in for the CircleProgressView library view, which no registry here serves: the
 * framework's ProgressBar shows the value, from 0 to 100.
 */
package at.grabner.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressView extends ProgressBar {

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
	}

	public void setValue(float value) {
		setProgress(Math.round(value));
	}
}
