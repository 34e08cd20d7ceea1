/*
 * Declares one teardown callback that receives a Context for ad cleanup.
 */
package app.ads

import android.content.Context

interface AdDestroyable {
    fun onDestroy(context: Context)
}
