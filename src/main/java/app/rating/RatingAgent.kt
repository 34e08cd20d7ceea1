/*
 * Runs an in-app rating flow on a given activity: it shows the rating dialog, and the rating that
 * dialog reports picks the next step. A rating below the threshold opens the feedback dialog, and
 * submitted feedback is mailed through a chooser; a rating at or above the threshold opens the
 * store listing. The agent listens to both dialogs, which are created lazily once and then reused.
 * It calls the optional callback after the store opens or feedback is sent, but not after Not now.
 * Instances come only from Builder.build(), which checks that a mail address is set.
 */
package app.rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AppCompatActivity

class RatingAgent private constructor(builder: Builder) :
    RatingDialog.Listener, FeedbackDialog.FeedbackListener {

    private val activity = builder.activity
    private val cancelable = builder.cancelable
    private val ratingThreshold = builder.ratingThreshold
    private val feedbackEnabled = builder.feedbackEnabled
    private val feedbackMail = builder.mail
    private val callback = builder.callback
    /**
     * Lazy, so the dialog is built on first show and the same instance is reused on later shows.
     */
    private val ratingDialog: RatingDialog by lazy { RatingDialog.newInstance(ratingThreshold) }
    private val feedbackDialog: FeedbackDialog by lazy { FeedbackDialog() }

    fun show() {
        showRatingDialog()
    }

    override fun onResult(rating: Int) {
        // With the default threshold of 5, a rating of 4 leads to feedback and a rating of 5 leads
        // to the store.
        if (rating < ratingThreshold) showFeedbackDialog() else {
            openAppStore()
            callback?.onCompleted()
        }
    }

    /**
     * Overload for the feedback dialog; only state 2 acts, so Not now (state 4) ends the flow
     * without mail or callback.
     */
    override fun onResult(result: String?, state: Int) {
        // state 2: feedback submitted
        if (state == 2) {
            sendFeedbackEmail(result)
            callback?.onCompleted()
        }
    }

    private fun openAppStore() {
        try {
            // The market scheme opens the store app; if no activity can handle it, the catch
            // retries with the web listing URL.
            val uri = Uri.parse("market://details?id=${activity.applicationContext.packageName}")
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${activity.applicationContext.packageName}")
                )
            )
        }
    }

    private fun showFeedbackDialog() {
        // Returns early while this instance's dialog is on screen, so the same fragment is not
        // shown twice.
        if (feedbackDialog.dialog?.isShowing == true) return
        feedbackDialog.setCancelable(cancelable)
        feedbackDialog.setListener(this)
        feedbackDialog.show(
            activity.supportFragmentManager,
            FeedbackDialog::class.java.simpleName
        )
    }

    private fun showRatingDialog() {
        if (ratingDialog.dialog?.isShowing == true) return
        ratingDialog.setCancelable(cancelable)
        ratingDialog.setListener(this)
        ratingDialog.show(activity.supportFragmentManager, RatingDialog::class.java.simpleName)
    }

    private fun sendFeedbackEmail(feedback: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "plain/text"
        // EXTRA_EMAIL takes an array of addresses, so the single mail address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(feedbackMail))
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Feedback: ${activity.resources.getString(R.string.app_name)}"
        )
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "package: ${activity.applicationContext.packageName}\n app version: -1\n os version: ${Build.VERSION.SDK_INT}\n\n$feedback"
        )
        activity.startActivity(Intent.createChooser(intent, "Send Mail"))
    }

    companion object

    data class Builder(val activity: AppCompatActivity) {

        var cancelable: Boolean = true
            private set
        var ratingThreshold: Int = 5
            private set
        var feedbackEnabled: Boolean = true
            private set
        var mail: String? = null
            private set
        var callback: Callback? = null
            private set

        fun setRatingThreshold(threshold: Int): Builder {
            ratingThreshold = threshold
            return this
        }

        fun setMail(mail: String): Builder {
            this.mail = mail
            return this
        }

        fun setCallback(callback: Callback): Builder {
            this.callback = callback
            return this
        }

        fun build(): RatingAgent {
            // feedbackEnabled starts true and no Builder method changes it, so build() fails
            // unless setMail was given a non-empty address.
            if (feedbackEnabled && (mail == null || mail?.isEmpty() == true)) {
                throw IllegalStateException("you must provide mail for feedback when you enable feedback")
            }
            return RatingAgent(this)
        }

    }

    interface Callback {
        fun onCompleted()
    }

}
