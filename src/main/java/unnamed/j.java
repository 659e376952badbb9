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

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Forwards lifecycle, menu and state calls to the host and its fragment manager.
 */
public class j {
    private final k<?> host;

    /**
     * Instances are created only through a(k).
     */
    private j(k<?> host) {
        this.host = host;
    }

    /**
     * Creates a wrapper around the given host.
     */
    public static final j a(k<?> host) {
        return new j(host);
    }

    /**
     * Every method below passes its arguments to host or to host.d and returns that result
     * unchanged.
     */
    public View a(View parent, String name, Context context, AttributeSet attrs) {
        return host.d.a(parent, name, context, attrs);
    }

    /**
     * Adds the active fragments to the given list, creating it when null.
     * Returns null when the manager holds no active list.
     */
    public List<Fragment> a(List<Fragment> list) {
        // When host.d.f is null, the caller's list is dropped and null is returned, even if a list
        // was passed in.
        if (host.d.f == null) {
            list = null;
        } else {
            if (list == null) {
                // A new list starts with capacity b(), which is the size of host.d.f.
                list = new ArrayList<>(b());
            }
            list.addAll(host.d.f);
        }
        return list;
    }

    public l a() {
        return host.i();
    }

    public void a(Configuration newConfig) {
        host.d.a(newConfig);
    }

    public void a(Parcelable state, List<Fragment> list) {
        host.d.a(state, list);
    }

    public void a(Fragment fragment) {
        host.d.a(host, host, fragment);
    }

    public void a(bv<String, p> map) {
        host.a(map);
    }

    public void a(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        host.b(prefix, fd, writer, args);
    }

    public void a(boolean value) {
        host.a(value);
    }

    public boolean a(Menu menu) {
        return host.d.a(menu);
    }

    public boolean a(Menu menu, MenuInflater inflater) {
        return host.d.a(menu, inflater);
    }

    public boolean a(MenuItem item) {
        return host.d.a(item);
    }

    /**
     * Returns the number of active fragments.
     */
    public int b() {
        // A null host.d.f counts as 0.
        List list = host.d.f;
        return list == null ? 0 : list.size();
    }

    public void b(Menu menu) {
        host.d.b(menu);
    }

    public boolean b(MenuItem item) {
        return host.d.b(item);
    }

    public void c() {
        host.d.m();
    }

    public Parcelable d() {
        return host.d.l();
    }

    public List<Fragment> e() {
        return host.d.k();
    }

    public void f() {
        host.d.n();
    }

    public void g() {
        host.d.o();
    }

    public void h() {
        host.d.p();
    }

    public void i() {
        host.d.q();
    }

    public void j() {
        host.d.r();
    }

    public void k() {
        host.d.s();
    }

    public void l() {
        host.d.t();
    }

    public void m() {
        host.d.v();
    }

    public void n() {
        host.d.w();
    }

    public boolean o() {
        return host.d.i();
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

    public bv<String, p> s() {
        return host.n();
    }
}
