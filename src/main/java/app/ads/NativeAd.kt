/*
 * Contract for native ads: set up with a Context, attach into a container.
 */
package app.ads

import android.content.Context
import android.view.ViewGroup

interface NativeAd {
    fun setUp(context: Context)
    fun attach(context: Context, adContainer: ViewGroup)
}
