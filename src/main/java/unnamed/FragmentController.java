package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.util.SimpleArrayMap;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Forwards lifecycle, menu and state calls to the host and its fragment manager.
 */
public class FragmentController {
    private final FragmentHostCallback<?> host;

    /**
     * Instances are created only through createController.
     */
    private FragmentController(FragmentHostCallback<?> host) {
        this.host = host;
    }

    /**
     * Creates a wrapper around the given host.
     */
    public static final FragmentController createController(FragmentHostCallback<?> host) {
        return new FragmentController(host);
    }

    /**
     * Every method below passes its arguments to host or to host.fragmentManager and returns that
     * result unchanged.
     */
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return host.fragmentManager.onCreateView(parent, name, context, attrs);
    }

    /**
     * Adds the active fragments to the given list, creating it when null.
     * Returns null when the manager holds no active list.
     */
    public List<Fragment> getActiveFragments(List<Fragment> list) {
        // When host.fragmentManager.active is null, the caller's list is dropped and null is
        // returned, even if a list was passed in.
        if (host.fragmentManager.active == null) {
            list = null;
        } else {
            if (list == null) {
                // A new list starts with capacity getActiveFragmentsCount(), which is the size of
                // host.fragmentManager.active.
                list = new ArrayList<>(getActiveFragmentsCount());
            }
            list.addAll(host.fragmentManager.active);
        }
        return list;
    }

    public FragmentManagerImpl getSupportFragmentManager() {
        return host.getFragmentManagerImpl();
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        host.fragmentManager.dispatchConfigurationChanged(newConfig);
    }

    public void restoreAllState(Parcelable state, List<Fragment> list) {
        host.fragmentManager.restoreAllState(state, list);
    }

    public void attachHost(Fragment fragment) {
        host.fragmentManager.attachController(host, host, fragment);
    }

    public void restoreLoaderNonConfig(SimpleArrayMap<String, LoaderManager> map) {
        host.restoreLoaderNonConfig(map);
    }

    public void dumpLoaders(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        host.dumpLoaders(prefix, fd, writer, args);
    }

    public void a(boolean value) {
        host.a(value);
    }

    public boolean a(Menu menu) {
        return host.fragmentManager.a(menu);
    }

    public boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        return host.fragmentManager.dispatchCreateOptionsMenu(menu, inflater);
    }

    public boolean a(MenuItem item) {
        return host.fragmentManager.a(item);
    }

    /**
     * Returns the number of active fragments.
     */
    public int getActiveFragmentsCount() {
        // A null host.fragmentManager.active counts as 0.
        List list = host.fragmentManager.active;
        return list == null ? 0 : list.size();
    }

    public void b(Menu menu) {
        host.fragmentManager.b(menu);
    }

    public boolean b(MenuItem item) {
        return host.fragmentManager.b(item);
    }

    public void c() {
        host.fragmentManager.m();
    }

    public Parcelable saveAllState() {
        return host.fragmentManager.saveAllState();
    }

    public List<Fragment> e() {
        return host.fragmentManager.k();
    }

    public void f() {
        host.fragmentManager.n();
    }

    public void g() {
        host.fragmentManager.o();
    }

    public void h() {
        host.fragmentManager.p();
    }

    public void i() {
        host.fragmentManager.q();
    }

    public void j() {
        host.fragmentManager.r();
    }

    public void k() {
        host.fragmentManager.s();
    }

    public void l() {
        host.fragmentManager.t();
    }

    public void m() {
        host.fragmentManager.v();
    }

    public void n() {
        host.fragmentManager.w();
    }

    public boolean o() {
        return host.fragmentManager.i();
    }

    public void p() {
        host.k();
    }

    public void q() {
        host.l();
    }

    public void r() {
        host.m();
    }

    public SimpleArrayMap<String, LoaderManager> retainLoaderNonConfig() {
        return host.retainLoaderNonConfig();
    }
}
