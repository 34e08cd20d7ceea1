/*
 * Wraps ActivityCompat and ContextCompat for one activity: requestPermission asks the system for a
 * single permission, and the activity passes its result arguments to onRequestPermissionsResult,
 * which calls every registered PermissionListener with the outcome. Listeners are kept in
 * registration order without duplicates.
 */
package app.image.edit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions for one activity and tells its registered listeners
 * how each request ended.
 */
public class PermissionHelper {
    private final Activity activity;
    private final List<PermissionListener> listeners = new ArrayList<>();

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(Context context, String permission) {
        // True only when the permission is held right now; the user is not asked.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public void register(PermissionListener listener) {
        // Registering an equal listener again has no effect, so no listener is called twice.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregister(PermissionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reports the first permission of the request under permissionCode: granted, or denied with
     * neverAskAgain when the system will no longer show its rationale.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int permissionCode) {
        String permission = permissions[0];
        // An empty grantResults, as when the request was interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        boolean neverAskAgain = !granted && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        // Iterates a copy, so a listener may unregister itself during its callback without
        // breaking the loop.
        for (PermissionListener listener : new ArrayList<>(listeners)) {
            // Listeners receive permissionCode as their request code, not the system's
            // requestCode.
            if (granted) listener.onPermissionGranted(permission, permissionCode);
            else listener.onPermissionDenied(permission, permissionCode, neverAskAgain);
        }
    }

    public interface PermissionListener {
        void onPermissionGranted(String permission, int requestCode);

        void onPermissionDenied(String permission, int requestCode, boolean neverAskAgain);
    }
}
