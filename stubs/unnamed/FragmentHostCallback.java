/*
 * Stand-in for the fragment host that FragmentController forwards to; the host is Android's and
 * is not rebuilt here. It holds its fragment manager and the loaders handed to it; its other calls
 * do nothing.
 */
package unnamed;

import android.support.v4.app.LoaderManager;
import android.support.v4.util.SimpleArrayMap;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class FragmentHostCallback<E> {
	public final FragmentManagerImpl fragmentManager = new FragmentManagerImpl();
	private SimpleArrayMap<String, LoaderManager> loaders = null;

	public FragmentManagerImpl getFragmentManagerImpl() {
		return fragmentManager;
	}

	public void restoreLoaderNonConfig(SimpleArrayMap<String, LoaderManager> loaders) {
		this.loaders = loaders;
	}

	public SimpleArrayMap<String, LoaderManager> retainLoaderNonConfig() {
		return loaders;
	}

	public void a(boolean value) {
	}

	public void dumpLoaders(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
	}

	public void k() {
	}

	public void l() {
	}

	public void m() {
	}
}
