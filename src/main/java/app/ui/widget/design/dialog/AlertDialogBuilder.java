package app.ui.widget.design.dialog;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The editors' dialog builder: a MaterialAlertDialogBuilder, so the context's theme must be a
 * MaterialComponents one.
 */
public class AlertDialogBuilder extends MaterialAlertDialogBuilder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
