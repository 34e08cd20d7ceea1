/*
 * A DialogFragment that shows dialog_rating in a Material alert dialog and, when btnRate is
 * tapped, gives the RatingBar's stars to the Listener as a whole number. newInstance stores a
 * threshold in the fragment's arguments.
 */
package app.rating

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks for a star rating; the listener hears it when the user submits, and the dialog dismisses
 * itself.
 */
class RatingDialog : DialogFragment() {

    private var listener: Listener? = null
    private var ratingBar: RatingBar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the dialog's window does not exist yet; the RatingBar is
        // kept for the click handler.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_rating, null)
        ratingBar = view.findViewById(R.id.ratingBar)
        val builder = MaterialAlertDialogBuilder(
            ContextThemeWrapper(requireContext(), R.style.Theme_RatingAgentTheme),
            R.style.CutShapeTheme
        ).setView(view).setCancelable(false)
        return builder.create()
    }

    /**
     * The rate button is looked up after super.onStart has shown the dialog, as in FeedbackDialog.
     */
    override fun onStart() {
        super.onStart()
        val alertDialog = dialog as AlertDialog?
        alertDialog?.findViewById<Button>(R.id.btnRate)?.setOnClickListener {
            // The float rating is truncated, so 3.5 stars reports 3; with no RatingBar it reports
            // 0.
            listener?.onResult(ratingBar?.rating?.toInt() ?: 0)
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener lives only in memory, so after the fragment is recreated it has to be set
        // again through setListener.
        listener = null
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onResult(rating: Int)
    }

    companion object {
        private const val ARG_THRESHOLD = "threshold"

        fun newInstance(threshold: Int): RatingDialog {
            val dialog = RatingDialog()
            dialog.arguments = Bundle().apply { putInt(ARG_THRESHOLD, threshold) }
            return dialog
        }
    }
}
