/*
 * Resolves the update UI's text for the device's language and provides the English defaults.
 * forContext takes the first two letters of the locale's language, looks up a subclass in a static
 * map and creates it reflectively. An unknown or empty language, or any failure, falls back to the
 * shared default instance. Subclasses override the thirteen string methods below, and each must
 * keep a public no-arg constructor.
 */
package kr.co.sysavan.sspatcher.messages;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class LocalizedMessages {
    /**
     * Shared English instance returned for unmapped languages and on errors; unlike mapped
     * languages, it is not recreated per call.
     */
    static LocalizedMessages DEFAULT_INSTANCE = new LocalizedMessages();

    /**
     * Keys are two-letter lower-case language codes and values are subclasses of this class; the
     * map is filled once by the static block.
     */
    static HashMap<String, Class<?>> LANGUAGE_CLASSES;

    /**
     * Each call that finds a mapped language creates a new subclass instance; callers get no
     * caching for those languages.
     */
    public static LocalizedMessages forContext(Context context) {
        LocalizedMessages messages = DEFAULT_INSTANCE;
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            try {
                // Example: "DE" becomes "de". A code shorter than two characters makes substring
                // throw; the catch below then keeps the default.
                language = language.toLowerCase().substring(0, 2);
                Class clazz = LANGUAGE_CLASSES.get(language);
                // A language with no entry, such as "en", keeps the English default.
                if (clazz == null) {
                    messages = DEFAULT_INSTANCE;
                } else {
                    // getConstructor() finds only public constructors, which is why every
                    // registered subclass declares one with no arguments.
                    Constructor c = clazz.getConstructor();
                    messages = (LocalizedMessages) c.newInstance();
                }
            } catch (Exception ex) {
                // The exception is logged and messages still holds DEFAULT_INSTANCE, because the
                // assignment from newInstance never happened.
                Log.e("SSPatcher", "Language load failed", ex);
            }
        }
        return messages;
    }

    static {
        // This block runs after the DEFAULT_INSTANCE initializer above, since static initializers
        // run in textual order. Adding a language means adding a subclass and one put here.
        LANGUAGE_CLASSES = new HashMap<>();
        LANGUAGE_CLASSES.put("ja", JapaneseUpdateMessages.class);
        LANGUAGE_CLASSES.put("ko", KoreanUpdateMessages.class);
        LANGUAGE_CLASSES.put("zh", ChineseUpdateMessages.class);
        LANGUAGE_CLASSES.put("de", GermanMessages.class);
        LANGUAGE_CLASSES.put("fr", FrenchMessages.class);
        LANGUAGE_CLASSES.put("it", ItalianMessages.class);
        LANGUAGE_CLASSES.put("ru", RussianUpdateMessages.class);
        LANGUAGE_CLASSES.put("es", SpanishMessages.class);
        LANGUAGE_CLASSES.put("pt", PortugueseUpdateMessages.class);
        LANGUAGE_CLASSES.put("ar", ArabicMessages.class);
    }

    /**
     * Public and parameterless, like the subclasses; DEFAULT_INSTANCE is built with it.
     */
    public LocalizedMessages() {}

    public String airplaneModeMessage() {
        return "Update cannot process on [Airplane Mode].";
    }

    public String networkRequiredMessage() {
        return "Update cannot process without network connections.";
    }

    public String unstableNetworkMessage() {
        return "Update cannot process while the network connection is unstable.";
    }

    public String downloadFailedMessage() {
        return "Cannot download the file.";
    }

    public String filesNotFoundMessage() {
        return "Update files are not found.";
    }

    public String checkingListMessage() {
        return "Checking the update list.";
    }

    public String settingUpMessage() {
        return "Downloading for set up";
    }

    public String serverConnectFailedMessage() {
        return "Connection to server failed. Downloading file list at least once after initial installing is required. Please check internet connection before running this app again.";
    }

    public String noticeTitle() {
        return "Notice";
    }

    public String alertTitle() {
        // Same text as noticeTitle; the translated subclasses also return equal strings for the
        // two titles.
        return "Notice";
    }

    public String okButton() {
        return "Ok";
    }

    public String updateButton() {
        return "Update";
    }

    public String cancelButton() {
        return "Cancel";
    }
}
