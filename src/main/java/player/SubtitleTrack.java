/*
 * Describes one selectable subtitle track by language code, user-facing label, file path and
 * enabled flag, with constants for the none, bilingual and English choices and their codes.
 */
package player;

public class SubtitleTrack {
    public static final String NAME_NONE = "无字幕";
    public static final String NAME_ZH_EN = "双语字幕";
    public static final String NAME_EN = "英文字幕";
    public static final String ZH_EN = "zhen2";
    public static final String EN = "en1";
    public String languageCode;//语言
    public String displayName;//显示名称
    public String path;
    public boolean enabled;

    public SubtitleTrack(String languageCode, String displayName, String path, boolean enabled) {
        this.languageCode = languageCode;
        this.displayName = displayName;
        this.path = path;
        this.enabled = enabled;
    }
}
