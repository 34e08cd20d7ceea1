/*
 * Accepts a delay as a Long through setDelay, which keeps no state.
 */
package com.dorvivia.lib.pushnotification

object DelayConfig {

    fun setDelay(delay: Long) {}
}
