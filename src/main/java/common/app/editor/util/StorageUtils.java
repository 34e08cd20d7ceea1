package common.app.editor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * The editors' save folder and the values kept in the app's preferences.
 */
public final class StorageUtils {
    private static final String PREFERENCES = "app_preferences";
    private static final String KEY_RATING_DONE = "rating_done";

    /**
     * The folder the editors save their images into.
     */
    public static String getDirectory(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
    }

    public static void setRatingDone(Context context) {
        preferences(context).edit().putBoolean(KEY_RATING_DONE, true).apply();
    }

    public static boolean isRatingDone(Context context) {
        return preferences(context).getBoolean(KEY_RATING_DONE, false);
    }

    /**
     * Stores a Float as a float and any other value as its text.
     */
    public static <T> void putValue(Context context, Class<T> type, String key, T value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (type == Float.class) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
