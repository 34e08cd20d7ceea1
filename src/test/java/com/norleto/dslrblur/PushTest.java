/*
 * Robolectric tests for the push notification service and the install referrer receiver. Each test
 * builds a message intent from key/value pairs, starts the messaging service with it, and reads
 * back what the shadowed NotificationManager holds. Action buttons are fired through their
 * PendingIntents, and the main looper is idled so their effects land before the assertions. The
 * referrer test sends a broadcast and inspects the last analytics event recorded.
 */
package com.norleto.dslrblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.appisbeautiful.dslr_blur_camera.R;
import com.dorvivia.lib.pushnotification.KPFirebaseMessagingService;
import com.dorvivia.lib.pushnotification.KPInstallReferrerReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norleto.dslrblur.controller.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single shadow per test instance records every notification posted or cancelled during the
     * test.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** The host delivers a message: the service is started with its data as extras. */
    private ServiceController<KPFirebaseMessagingService> deliver(String... keysAndValues) {
        // create followed by startCommand with flags 0 and startId 1 runs one delivery. The
        // controller is returned so a test can feed the same service instance another intent.
        return Robolectric.buildService(KPFirebaseMessagingService.class, message(keysAndValues)).create().startCommand(0, 1);
    }

    private Intent message(String... keysAndValues) {
        Intent intent = new Intent(app, KPFirebaseMessagingService.class);
        // Arguments must come in key, value pairs; with an odd count, the last key would read past
        // the end of the array.
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        return intent;
    }

    @Test
    public void aMessageShowsItsNotificationWhichOpensTheApp() {
        // The nid value 7 becomes the id the notification is posted under, as getNotification(7)
        // shows.
        deliver("ttl", "Hello", "msg", "World", "nid", "7", "bmsg", "The long story");
        Notification n = notifications.getNotification(7);
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("The long story", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(app.getString(R.string.default_notification_channel_id), n.getChannelId());
        // Without sac, the notification gets no action buttons.
        assertNull("no actions without sac", n.actions);
        // The content intent is a PendingIntent whose saved intent targets SplashActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void inBackgroundOrAnotherInstalledAppShowsNothing() {
        // With ibg set, nothing is posted.
        deliver("msg", "quiet", "ibg", "yes");
        assertEquals(0, notifications.size());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        // Installs a package so dl links naming it are recognised. Both the market scheme and the
        // https store form carrying its id are skipped without posting.
        shadowOf(app.getPackageManager()).installPackage(other);
        deliver("msg", "get it", "dl", "market://details?id=com.other.app&ref=push");
        deliver("msg", "get it", "dl", "https://play.google.com/store/apps/details?id=com.other.app");
        assertEquals(0, notifications.size());

        // A dl link to a package that is not installed is posted, and tapping the notification
        // opens that same link.
        deliver("msg", "get it", "dl", "market://details?id=com.missing.app");
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals(Uri.parse("market://details?id=com.missing.app"), shadowOf(n.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void actionButtonsCloseShareAndOpen() throws Exception {
        deliver("msg", "new shapes", "sac", "yes", "tsh", "look at this", "pm", "yes", "nid", "3",
                "dl", "https://example.org/app");
        Notification n = notifications.getNotification(3);
        // With these extras, the notification is ongoing, uses the download icon, and has three
        // actions in the order close, share, open.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.drawable.ic_stat_notification_play_download, n.getSmallIcon().getResId());
        assertEquals(3, n.actions.length);
        assertEquals("Close", n.actions[0].title);

        // Firing the open action both cancels notification 3 and starts a VIEW activity on the dl
        // link.
        send(n.actions[2].actionIntent);
        assertNull("open cancels", notifications.getNotification(3));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.org/app"), opened.getData());

        // The message is redelivered without pm and dl. Index 1 is still the share action, and it
        // starts a chooser wrapping a send intent with the tsh text.
        deliver("msg", "new shapes", "sac", "yes", "tsh", "look at this", "nid", "3");
        send(notifications.getNotification(3).actions[1].actionIntent);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("look at this", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Without tsh, the share button is dropped, leaving two actions. Close at index 0 cancels
        // the notification and starts nothing.
        deliver("msg", "new shapes", "sac", "yes", "nid", "3");
        assertEquals("no share text, no share button", 2, notifications.getNotification(3).actions.length);
        send(notifications.getNotification(3).actions[0].actionIntent);
        assertNull(notifications.getNotification(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachNotificationKeepsItsOwnActions() throws Exception {
        // Two notifications, with ids 3 and 4, each get their own close action.
        deliver("msg", "first", "sac", "yes", "nid", "3");
        deliver("msg", "second", "sac", "yes", "nid", "4");
        send(notifications.getNotification(3).actions[0].actionIntent);
        assertNull(notifications.getNotification(3));
        assertNotNull("close cancels its own notification only", notifications.getNotification(4));

        // Feeds a second intent to the same service instance with startId 2. Its notification 6
        // has no actions, so nothing from the earlier message carries over.
        deliver("msg", "with actions", "sac", "yes", "tsh", "look", "nid", "5").withIntent(message("msg", "plain", "nid", "6")).startCommand(0, 2);
        assertNull("the service's next message has none of them", notifications.getNotification(6).actions);
    }

    private static void send(PendingIntent pendingIntent) throws PendingIntent.CanceledException {
        // send only queues the work; idling the main looper runs it before the caller asserts.
        pendingIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBigPictureIsShownOnceLoadedAndWithoutItWhenItFails() {
        // The notification appears only after the picture load ends, so the test waits for it
        // instead of reading it at once.
        deliver("msg", "look", "nid", "5", "bul", "drawable://" + R.drawable.sample);
        Wait.until(() -> notifications.getNotification(5) != null);
        assertNotNull(notifications.getNotification(5).extras.get(Notification.EXTRA_PICTURE));

        // A picture that cannot be loaded still yields a notification, just without EXTRA_PICTURE.
        deliver("msg", "look", "nid", "6", "bul", "file:///no/such/picture.png");
        Wait.until(() -> notifications.getNotification(6) != null);
        assertNull(notifications.getNotification(6).extras.get(Notification.EXTRA_PICTURE));
    }

    private Bundle lastReferrerEvent() {
        // Takes the last recorded event. With no events, events.size() - 1 is -1 and get throws.
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).getEvents();
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("utm_install_referrer", last.first);
        return last.second;
    }

    @Test
    public void theInstallReferrerGoesIntoAnAnalyticsEvent() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setClass(app, KPInstallReferrerReceiver.class);
        // The referrer string is split into its key=value pairs, and each pair is stored under its
        // own key in the event bundle.
        app.sendBroadcast(referrer.putExtra("referrer", "utm_source=push&utm_medium=cpc&ptd=5"));
        shadowOf(Looper.getMainLooper()).idle();
        Bundle event = lastReferrerEvent();
        assertEquals("push", event.getString("utm_source"));
        assertEquals("cpc", event.getString("utm_medium"));
        assertEquals("5", event.getString("ptd"));

        // putExtra replaces the previous referrer on the reused intent. A value without key=value
        // pairs is stored whole under utm_referrer.
        app.sendBroadcast(referrer.putExtra("referrer", "broken"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("broken", lastReferrerEvent().getString("utm_referrer"));
    }
}
