package app.image.ads.nativead;

import android.content.Context;

/**
 * Keeps the native ad unit id that MyApplication reads from its resources.
 */
public final class NativeAdLoader {
    private static final NativeAdLoader INSTANCE = new NativeAdLoader();
    private String adUnitId;

    public static NativeAdLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
