package common.app.editor.util.res;

import com.appisbeautiful.dslr_blur_camera.R;

/**
 * Finds a resource id by its name in an R class.
 */
public final class ResourceLookup {
    /**
     * Returns the id named name in resourceClass (R.drawable when null), or 0 when there is none.
     */
    public static int getResourceId(String name, Class<?> resourceClass) {
        try {
            return (resourceClass == null ? R.drawable.class : resourceClass).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
