/*
 * Stand-in for the fragment manager of FragmentHostCallback; Android's is not rebuilt here. It
 * holds the active fragments, gives them back from k(), and its other calls do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.List;

public class FragmentManagerImpl {
	/**
	 * The active fragments, or null when there are none yet.
	 */
	public List<Fragment> active = null;

	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return null;
	}

	public void dispatchConfigurationChanged(Configuration newConfig) {
	}

	public void restoreAllState(Parcelable state, List<Fragment> list) {
	}

	public void attachController(FragmentHostCallback<?> host, FragmentHostCallback<?> container, Fragment parent) {
	}

	public boolean a(Menu menu) {
		return false;
	}

	public boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		return false;
	}

	public boolean a(MenuItem item) {
		return false;
	}

	public void b(Menu menu) {
	}

	public boolean b(MenuItem item) {
		return false;
	}

	public boolean i() {
		return false;
	}

	public List<Fragment> k() {
		return active;
	}

	public Parcelable saveAllState() {
		return null;
	}

	public void m() {
	}

	public void n() {
	}

	public void o() {
	}

	public void p() {
	}

	public void q() {
	}

	public void r() {
	}

	public void s() {
	}

	public void t() {
	}

	public void v() {
	}

	public void w() {
	}
}
