/*
 * Language code strings for the app's supported languages, kept as constants so callers compare
 * against a single spelling.
 */
package norbevik.www.kdpro.util;

public class LanguageConstants {
    public final static String SIMPLIFIED_CHINESE = "zh";
    /**
     * Traditional Chinese uses the script-tagged zh-hant form, while simplified Chinese is the
     * bare zh.
     */
    public final static String TRADITIONAL_CHINESE = "zh-hant";
    public final static String FRANCE = "fr";
    public final static String ENGLISH = "en";
    public final static String GERMAN = "de";
    public final static String JAPAN = "ja";
    public final static String ITALIAN = "it";
}
