package app.image.edit;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system's image picker; the result comes back to the activity under the source's
 * request code.
 */
public final class ImagePicker {
    public static void open(Activity activity, PickSource source) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, source.getValue());
    }

    public enum PickSource {
        SELECT_FILE(1001);

        private final int value;

        PickSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
