/*
 * Stand-in for the AdMob SDK's ad listener (see MobileAds). As far as its callers show: a() opened,
 * a(m) failed to load, d() loaded, e() closed; b(), c() and k() are other events this stand-in never sends.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void a(m error) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void k() {
    }
}
