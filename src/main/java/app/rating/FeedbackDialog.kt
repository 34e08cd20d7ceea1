/*
 * Shows a Material alert dialog that holds a feedback text box, and animates its window in by
 * scaling and fading it from nothing when the fragment starts. Each of its two buttons disables
 * itself, then shrinks and fades the window out. Only when that animation ends does it report to
 * the listener and dismiss: Submit sends the typed text with state 2, and Not now sends null with
 * state 4. The text field is captured at inflation so the end callback can read it, and the
 * listener given to setListener is dropped in onDestroy.
 */
package app.rating

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class FeedbackDialog : DialogFragment() {

    private var listener: FeedbackListener? = null
    /**
     * Set in inflateFeedbackView and read only when the Submit hide animation ends, so the text
     * sent is whatever was typed by then.
     */
    private var feedbackInput: EditText? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(
            ContextThemeWrapper(requireContext(), R.style.Theme_RatingAgentTheme),
            R.style.CutShapeTheme
        ).setView(inflateFeedbackView(requireContext())).setCancelable(false)
        return builder.create()
    }

    private fun inflateFeedbackView(context: Context): View {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_send_feedback, null)
        feedbackInput = view.findViewById(R.id.etFeedback)
        return view
    }

    override fun onStart() {
        // super.onStart() shows the dialog, so the AlertDialog has built its content and the
        // findViewById lookups below can find the buttons.
        super.onStart()
        val alertDialog = dialog as AlertDialog?
        val parent = dialog?.window?.decorView
        // Animates the window's decor view from scale 0 and alpha 0 up to full size and opacity
        // over 650 ms.
        val showAnimation = ObjectAnimator.ofPropertyValuesHolder(
            parent,
            PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
            PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f),
            PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)
        ).apply {
            duration = 650
        }
        showAnimation.start()
        val sendButton = alertDialog?.findViewById<Button>(R.id.btnSubmit)
        sendButton?.setOnClickListener {
            // Disabling first stops a second tap from starting another hide animation, which would
            // call onResult and dismiss twice.
            it.isEnabled = false
            val closingView = dialog?.window?.decorView
            val hideAnimation = ObjectAnimator.ofPropertyValuesHolder(
                closingView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
            ).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // state 2: feedback submitted
                        listener?.onResult(feedbackInput?.text?.toString(), 2)
                        dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                })
                duration = 650
            }
            hideAnimation.start()
        }
        val notNowButton = alertDialog?.findViewById<Button>(R.id.btnNotNow)
        notNowButton?.setOnClickListener {
            it.isEnabled = false
            val closingView = dialog?.window?.decorView
            val hideAnimation = ObjectAnimator.ofPropertyValuesHolder(
                closingView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
            ).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // state 4: declined with "not now"
                        listener?.onResult(null, 4)
                        dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                })
                // Not now closes faster than Submit, in 350 ms against 650 ms.
                duration = 350
            }
            hideAnimation.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference stops a destroyed dialog from holding on to its listener.
        listener = null
    }

    fun setListener(listener: FeedbackListener) {
        this.listener = listener
    }


    /**
     * Receives one outcome per button press: result is the typed text for state 2 and null for
     * state 4.
     */
    interface FeedbackListener {
        fun onResult(result: String?, state: Int)
    }
}
