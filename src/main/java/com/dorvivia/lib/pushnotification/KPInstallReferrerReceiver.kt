/*
 * Reads the install referrer string from the broadcast and copies its key=value pairs into a
 * bundle, with the raw string under utm_referrer. It then logs that bundle to Firebase Analytics
 * as utm_install_referrer. A ptd pair also passes a delay to DelayConfig.
 */
package com.dorvivia.lib.pushnotification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class KPInstallReferrerReceiver : BroadcastReceiver() {

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        val referrer = intent.getStringExtra("referrer")
        val bundle = Bundle()
        bundle.putString("utm_referrer", referrer)

        try {
            referrer?.let {

                if (it != "") {
                    // "utm_source=x&ptd=5" gives the bundle entries utm_source=x and ptd=5. Parts
                    // without "=" are skipped, and for "a=b=c" only "b" is kept as the value.
                    val split = it.split("&").toTypedArray()
                    for (kv in split) {
                        if (!kv.contains("=")) continue
                        val key = kv.split("=").toTypedArray()[0]
                        val value = kv.split("=").toTypedArray()[1]
                        bundle.putString(key, value)
                        if (key.equals("ptd", true)) {
                            var delay: Int
                            try {
                                delay = value.toInt()
                            } catch (ex: Exception) {
                                delay = 0
                            }
                            // Values above 1 are used as given, so ptd=5 sets 5. ptd=1, ptd=0 or a
                            // non-number such as ptd=abc falls back to 10.
                            if (delay > 1) {
                                DelayConfig.setDelay(delay.toLong())
                            } else {
                                val defaultDelay = 10
                                DelayConfig.setDelay(defaultDelay.toLong())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The event is logged even when no referrer extra was present, with utm_referrer set
            // to null. Logging failures are ignored.
            FirebaseAnalytics.getInstance(context).logEvent("utm_install_referrer", bundle)
        } catch (e: Exception) {
        }
    }
}
