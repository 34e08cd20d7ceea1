package common.app.editor.share.target;

/**
 * Apps the share screen sends to, by package name; DEFAULT has none and opens the chooser.
 */
public enum ShareTarget {
    FB("com.facebook.katana"),
    INSTA("com.instagram.android"),
    WHATSAPP("com.whatsapp"),
    IMO("com.imo.android.imoim"),
    DEFAULT("");

    private final String packageName;

    ShareTarget(String packageName) {
        this.packageName = packageName;
    }

    public String packageName() {
        return packageName;
    }
}
