/*
 * Contract for full-screen ads: initialize, load ahead of time, show.
 */
package app.ads

import android.content.Context

interface InterstitialAd {
    fun initialize(context: Context)
    fun show(context: Context)
    fun load(context: Context)
}
