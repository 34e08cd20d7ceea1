package app.image.edit;

/**
 * Texts the share screen uses, set once by MyApplication: cachePath is the chooser's title,
 * cacheName the text sent along with the image.
 */
public final class EditorConstants {
    public static String cachePath;
    public static String cacheName;
}
