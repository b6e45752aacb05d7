package maple.ui.share;

/**
 * Package-name constants for messaging, mail and social apps. They are grouped in an interface so
 * code in the share package can refer to them by name.
 */
public interface KnownPackageNames {
    String WHATSAPP = "com.whatsapp";
    String GOOGLE_HANGOUT = "com.google.android.talk";
    String EMAIL = "com.google.android.email";
    String GOOGLE_MAIL = "com.google.android.gm";
    String TELEGRAM = "org.telegram.messenger";
    String WECHAT = "com.tencent.mm";
    String FACEBOOK = "facebook.katana";
    String GOOGLE_PLUS = "com.google.android.apps.plus";
    String FACEBOOK_MESSENGER = "com.facebook.orca";
    String THREEMA = "ch.threema.app";
}
