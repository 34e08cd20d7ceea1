package app.image.edit;

/**
 * Texts the share screen uses, set once by MyApplication: shareChooserTitle is the chooser's title,
 * shareMessage the text sent along with the image.
 */
public final class EditorConstants {
    public static String shareChooserTitle;
    public static String shareMessage;
}
