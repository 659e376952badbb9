/*
 * Stand-in for the fragment host that j forwards to; the host is Android's and is not rebuilt
 * here. It holds its fragment manager d and the loaders handed to it; its other calls do nothing.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class k<E> {
	public final l d = new l();
	private bv<String, p> loaders = null;

	public l i() {
		return d;
	}

	public void a(bv<String, p> loaders) {
		this.loaders = loaders;
	}

	public bv<String, p> n() {
		return loaders;
	}

	public void a(boolean value) {
	}

	public void b(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
	}

	public void k() {
	}

	public void l() {
	}

	public void m() {
	}
}
