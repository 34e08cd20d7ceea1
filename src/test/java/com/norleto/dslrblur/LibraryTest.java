/*
 * Robolectric unit tests for the app's helper classes: network state detection, cache key and file
 * name generation, MediaStore export, and picking a share target by package prefix. Each test
 * builds its own objects from the shared test Application. Before asserting, it sets framework
 * state through Robolectric shadows. The tests share no state besides the Application and its
 * shadowed system services, which Robolectric resets between tests.
 */
package com.norleto.dslrblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;

import com.norleto.dslrblur.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import app.image.aware.ViewAware;
import app.image.size.ImageSize;
import app.image.size.ScaleType;
import app.image.util.CacheKeys;
import app.net.NetworkUtil;
import app.storage.Md5NameGenerator;
import app.storage.MediaStoreWriter;
import app.storage.StorageAgent;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onlineWhenConnectedConnectingOrOnWifiOnly() {
        // With no shadow changes, the default active network that Robolectric provides already
        // counts as online.
        assertTrue(NetworkUtil.INSTANCE.isOnline(app));
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A mobile network that is still connecting is treated as online too, not only a connected
        // one.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(NetworkUtil.INSTANCE.isOnline(app));

        // With no active network and a connected Wi-Fi entry, the result follows the Wi-Fi enabled
        // flag: true when enabled, false when disabled with the same Wi-Fi info.
        connectivity.setActiveNetworkInfo(null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        assertTrue(NetworkUtil.INSTANCE.isOnline(app));
        wifi.setWifiEnabled(false);
        assertFalse(NetworkUtil.INSTANCE.isOnline(app));
    }

    @Test
    public void cacheKeysJoinTheUriAndSizeAndViewAwareChecksItsArguments() {
        // The key is the uri, an underscore, then width x height, so "photo.jpg" with 100 by 50
        // gives "photo.jpg_100x50".
        assertEquals("photo.jpg_100x50", CacheKeys.generateKey("photo.jpg", new ImageSize(100, 50)));
        // The order of the dimensions matters, so 100x50 and 50x100 give different keys.
        assertNotEquals(CacheKeys.generateKey("photo.jpg", new ImageSize(100, 50)), CacheKeys.generateKey("photo.jpg", new ImageSize(50, 100)));
        // A null size is not guarded and fails with NullPointerException. ViewAware, in contrast,
        // rejects a null size or a null scale type with IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> CacheKeys.generateKey("photo.jpg", null));
        assertThrows(IllegalArgumentException.class, () -> new ViewAware("photo.jpg", null, ScaleType.CROP));
        assertThrows(IllegalArgumentException.class, () -> new ViewAware("photo.jpg", new ImageSize(1, 1), null));
    }

    @Test
    public void md5NamesAreStableBase36AndANullNameStillGetsOne() {
        Md5NameGenerator names = new Md5NameGenerator();
        // The expected values are fixed strings, so any change to the hashing or encoding breaks
        // these checks. A null input is accepted and still yields a name rather than throwing.
        assertEquals("6moyehyn9cnsharx819mdu366", names.generateName("abc"));
        assertEquals("2lj3oityekf8xxv9hnqh66lqa", names.generateName(null));
    }

    @Test
    public void mediaStoreWriterDescribesAndInsertsTheImage() throws Exception {
        MediaStoreWriter writer = new MediaStoreWriter(app, new StorageAgent(app, new Md5NameGenerator()));
        // A null file yields null values. getMimeType returns null both for null and for an
        // extension it cannot map.
        assertNull(writer.createContentValues(null, "Pictures/x"));
        assertNull(writer.getMimeType(null));
        assertNull(writer.getMimeType(new File("notes.unknownext")));
        File file = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes are not a valid PNG image, so the image/png type checked below has to
            // come from the file name.
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues values = writer.createContentValues(file, "Pictures/x");
        assertEquals("shot.png", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/x", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The row starts with IS_PENDING at 1, which keeps it hidden in MediaStore until
        // insertImage clears the flag.
        assertEquals(Integer.valueOf(1), values.getAsInteger(MediaStore.MediaColumns.IS_PENDING));

        Uri uri = writer.insertImage(file, values);
        assertTrue(uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("shot.png", shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        ContentValues update = shadowOf(app.getContentResolver()).getUpdateStatements().get(0).getContentValues();
        // The first update carries exactly one column, IS_PENDING set to 0, so insertImage does
        // not rewrite the name, type or path.
        assertEquals("only the pending flag is written again", 1, update.size());
        assertEquals(Integer.valueOf(0), update.getAsInteger(MediaStore.MediaColumns.IS_PENDING));

        // getOrCreateFolder returns a path whose directory exists afterwards.
        assertTrue(new File(new StorageAgent(app, new Md5NameGenerator()).getOrCreateFolder("Pictures/made")).isDirectory());
    }

    @Test
    public void setMatchingPackageTakesTheFirstLowercasePrefixMatch() throws Exception {
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);

        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*");
        // The prefix is compared as given: "com.whats" matches the registered package, so the
        // method sets that package on the intent and returns true.
        assertTrue(MyApplication.setMatchingPackage(app, share, "com.whats"));
        assertEquals("com.whatsapp", share.getPackage());
        Intent other = new Intent(Intent.ACTION_SEND).setType("image/*");
        // An uppercase prefix finds no match, and neither does an unrelated one. Both calls return
        // false and leave the intent's package null.
        assertFalse(MyApplication.setMatchingPackage(app, other, "COM.WHATSAPP"));
        assertFalse(MyApplication.setMatchingPackage(app, other, "com.none"));
        assertNull(other.getPackage());
    }
}
