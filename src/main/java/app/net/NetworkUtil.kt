/*
 * Reports whether the device is online, checking the active network first and the Wi-Fi adapter
 * and Wi-Fi network state only as a fallback; any exception is logged and leaves the result false.
 */
package app.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.util.Log

object NetworkUtil {
    /***
     * This method checks for network availability (either wifi or mobile network)
     *
     * @return true if this device is connected (or connecting) to internet (either wifi or mobile network), else false.
     */
    fun isOnline(context: Context): Boolean {
        var isOnline = false
        var failed: Exception? = null
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
            if (networkInfo != null) {
                isOnline = networkInfo.isConnectedOrConnecting
                // Returns early when the active network is connected or connecting, so the Wi-Fi
                // check runs only otherwise.
                if (isOnline) return isOnline
            }
            try {
                val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiNetworkInfo: NetworkInfo? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                val wifiNetworkState = wifiNetworkInfo?.getState()
                // Counts as online only if Wi-Fi is enabled and the state's text equals CONNECTED;
                // a null state becomes the text null and fails.
                isOnline = wifi.isWifiEnabled && java.lang.String.valueOf(wifiNetworkState)
                    .equals("CONNECTED", ignoreCase = true)
            } catch (he: Exception) {
                failed = he
            }
        } catch (e: Exception) {
            failed = e
        }
        if (failed != null) Log.e("Network Avail Error", failed.message!!)
        return isOnline
    }
}
