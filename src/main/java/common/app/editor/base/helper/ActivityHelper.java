/*
 * Gives an editor activity its permission handling and a Glide request manager tied to that
 * activity. The permission component is built on first request and kept, so later calls on the
 * same helper return the same PermissionHelper. The image loader is fetched from Glide on every
 * call and is not stored.
 */
package common.app.editor.base.helper;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.image.edit.PermissionHelper;

/**
 * The parts an editor activity shares: its one PermissionHelper and its image loader.
 */
public class ActivityHelper {
    private final FragmentActivity activity;
    private PermissionComponent permissionComponent;

    public ActivityHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The first call wraps a new PermissionHelper for the activity; every later call returns that
     * same component.
     */
    public PermissionComponent getPermissionComponent() {
        if (permissionComponent == null) {
            permissionComponent = new PermissionComponent(new PermissionHelper(activity));
        }
        return permissionComponent;
    }

    public RequestManager getImageLoader() {
        return Glide.with(activity);
    }

    public static class PermissionComponent {
        private final PermissionHelper permissionHelper;

        PermissionComponent(PermissionHelper permissionHelper) {
            this.permissionHelper = permissionHelper;
        }

        public PermissionHelper getPermissionHelper() {
            return permissionHelper;
        }
    }
}
