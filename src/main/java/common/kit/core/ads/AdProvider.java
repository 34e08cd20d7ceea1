package common.kit.core.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.ads.BannerAd;
import app.ads.InterstitialAd;
import app.ads.NativeAd;
import app.ads.banner.AdMobBanner;
import app.ads.banner.FacebookBanner;
import app.ads.init.AdMobInitializer;
import app.ads.init.FacebookInitializer;
import app.ads.interstitial.AdMobInterstitial;
import app.ads.nativead.AdMobNativeAd;

/**
 * Gives the ads of a network: 0 AdMob, 1 Facebook (whose interstitial and native ads stay
 * AdMob's). Each network's set is made once, and its SDK initialised then.
 */
public final class AdProvider {
    public static final AdProvider instance = new AdProvider();
    private final Map<Integer, NetworkAds> networks = new HashMap<>();

    public synchronized NetworkAds get(Context context, int network) {
        NetworkAds ads = networks.get(network);
        if (ads == null) {
            ads = new NetworkAds(context.getApplicationContext(), network);
            networks.put(network, ads);
        }
        return ads;
    }

    public static final class NetworkAds {
        private final int network;
        private final InterstitialAd interstitial;

        NetworkAds(Context context, int network) {
            this.network = network;
            (network == 1 ? new FacebookInitializer() : new AdMobInitializer()).onDestroy(context);
            interstitial = new AdMobInterstitial(context);
        }

        /**
         * A new banner on each call.
         */
        public BannerAd bannerAd(Context context) {
            return network == 1 ? new FacebookBanner() : new AdMobBanner(context);
        }

        /**
         * The one interstitial of the network, shared by the screens.
         */
        public InterstitialAd interstitial() {
            return interstitial;
        }

        public NativeAd nativeAd(Context context) {
            return new AdMobNativeAd();
        }
    }
}
