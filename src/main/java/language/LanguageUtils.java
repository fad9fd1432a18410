/*
 * Tracks the app's active language as a type code in static state, chosen from a registered list
 * of supported Language values and a choice saved through LanguagePrefs. init registers the
 * languages once, with en_US always first, then calls initLanguage. initLanguage either resolves a
 * saved "system" choice to the device language or applies a saved explicit type through
 * updateLanguage. updateLanguage sets the locale on the context's resources and records
 * currentLanguageType, which getCurrentServerName reads. Until init has run, supportedLanguages is
 * empty, so getLocaleForType gives English and initLanguage falls back to the default.
 */
package language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.os.ConfigurationCompat;

import com.melderio.cyvonex.engine.language.Language;

import java.util.ArrayList;
import java.util.Locale;


public class LanguageUtils {

    public static final String TAG = "LanguageUtils";

    public static final String LANGUAGE = "Language";

    /**
     * Holds the system marker until initLanguage or updateLanguage replaces it.
     */
    public static int currentLanguageType = Language.system.type;
    /**
     * Filled only by init; getSupportedLanguages returns this same list.
     */
    public static final ArrayList<Language> supportedLanguages = new ArrayList<>();


    public static String getCurrentServerName() {

        // The system marker maps to the default language's server name, and any other type is
        // looked up directly.
        if (currentLanguageType == Language.system.type){
            return getDefaultLanguage().serverName;
        }else {
            Language language = Language.getByType(currentLanguageType);
            return language.serverName;
        }
        
    }

    public static int getSystemLanguageType() {
        Locale systemLocale = LanguageUtils.getSystemLocale();
        // Only the language code is compared; the country matters only for Chinese, through
        // isSimplifiedChinese.
        String sysLanguage = systemLocale.getLanguage();

        Log.d(TAG, "getSystemLanguageLocal language:" + systemLocale.getLanguage());

        // The checks compare against "ko", "en", "zh" and "vi"; a device set to Japanese, for
        // example, matches none and falls through to en_US.
        if (Locale.KOREA.getLanguage().equals(sysLanguage)) {
            return Language.ko.type;
        } else if (Locale.ENGLISH.getLanguage().equals(sysLanguage)) {
            return Language.en_US.type;
        } else if (Locale.CHINESE.getLanguage().equals(sysLanguage)) {
            if (isSimplifiedChinese(systemLocale)) {
                return Language.zh_CN.type;
            } else {
                // 其他情况定为繁体中文
                return Language.zh_HK.type;
            }
        } else if ("vi".equals(sysLanguage)) {
            return Language.vi_VN.type;
        }
        return getDefaultLanguage().type;
    }

    public static Language getDefaultLanguage() {
        return Language.en_US;
    }

    public static Locale getLocaleForType(int type) {
        Language language = Language.getByType(type);
        // Types not registered through init map to English, and so do registered types with no
        // branch below, such as en_US.
        if (supportedLanguages.contains(language)) {
            if (type == Language.ko.type) {
                return Locale.KOREA;
            } else if (type == Language.zh_HK.type) {
                return Locale.TRADITIONAL_CHINESE;
            } else if (type == Language.zh_CN.type) {
                return Locale.SIMPLIFIED_CHINESE;
            } else if (type == Language.vi_VN.type) {
                return new Locale("vi");
            }
            return Locale.ENGLISH;
        }
        return Locale.ENGLISH;
    }



    /**
     * 获取已保存的语言类型。
     */
    public static int getSavedLanguageType(Context context) {
        // With nothing saved, this returns the system marker, meaning the app follows the device
        // language.
        return LanguagePrefs.getInt(context, LANGUAGE, Language.system.type);
    }


    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static ArrayList<Language> getSupportedLanguages() {
        return supportedLanguages;
    }

    public static Locale getSystemLocale() {

        // Resources.getSystem() reflects the device configuration rather than the locale
        // updateLanguage sets on the app's resources, so this keeps returning the device's first
        // preferred locale.
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
    }

    //初始化语言信息
    public static void initLanguage(Context context) {
        // 首先读取已保存的语言类型
        int settingLanguage = getSavedLanguageType(context);

        Log.d(TAG, "initLanguage settingLanguage:" + settingLanguage);

        // 如果已保存的语言类型为system，则使用系统语言并返回
        if (settingLanguage == Language.system.type) {
            int systemLanguageType = getSystemLanguageType();
            Language language = Language.getByType(systemLanguageType);
            // The device language is used only if it is registered: with a Vietnamese device and
            // only en_US and ko registered, the result is en_US.
            if (supportedLanguages.contains(language)) {
                // 如果在支持的语言列表中，直接设置为系统语言
                currentLanguageType = systemLanguageType;
            } else {
                // 否则设置为默认语言
                currentLanguageType = getDefaultLanguage().type;
            }
            Log.d(TAG, "initLanguage sLastLanguageType:" + currentLanguageType);
            // This path does not call updateLanguage, so the resources configuration is left
            // unchanged.
            return;
        }
        updateLanguage(context, settingLanguage);
    }


    //  语言信息注册
    public static void init(Context context, Language... languages) {
        // supportedLanguages is final and never null; a non-empty list means init has already run,
        // so later calls are ignored along with their language arguments.
        if (supportedLanguages != null && supportedLanguages.size() > 0)
            return;
        supportedLanguages.add(Language.en_US);
        for (int i = 0; i < languages.length; i++) {
            // en_US is already in the list, so the second check is always false and only en_US is
            // skipped; other repeated entries in languages are added again.
            if (!languages[i].equals(Language.en_US) || !supportedLanguages.contains(Language.en_US))
                supportedLanguages.add(languages[i]);
        }
        initLanguage(context);
    }

    //  检测是否为简体中文
    public static boolean isSimplifiedChinese(Locale locale) {

        String country = locale.getCountry();
        String languagetag = locale.toLanguageTag();
        boolean isSimplified;

      // A script subtag takes precedence, so zh-Hans-HK counts as simplified and zh-Hant-CN as
      // traditional. Without one, only country CN counts as simplified, so plain zh or zh-SG is
      // treated as traditional.
      if (languagetag.contains("zh-Hans")){
          isSimplified = true;
      }else if (languagetag.contains("zh-Hant")){
          isSimplified = false;
      }else {

          isSimplified = country.equals("CN");

      }
        return isSimplified;

    }

    //  将语言信息保存到SharedPreference中
    public static void saveLanguageType(Context context, int type) {
        // Only stores the type; the active language changes when updateLanguage or initLanguage
        // next runs.
        LanguagePrefs.putInt(context, LANGUAGE, type);
    }

    //  切换应用语言
    public static void updateLanguage(Context context, int type) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics   = resources.getDisplayMetrics();
        Locale locale = getLocaleForType(type);
        // Changes the Configuration object held by these resources in place, before
        // updateConfiguration applies it.
        configuration.setLocale(locale);

        Log.e(TAG, "updateLanguage:" + type + "  context:" + context.toString());

        // On API 24 and later, the process-wide default LocaleList and the JVM default Locale are
        // also set to the chosen locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
            Locale.setDefault(locale);
            Log.e("LanguageUtils", "setDefault:" + type + " locale:" + locale);
        }
        // Applies the new locale to the given context's resources on every API level.
        resources.updateConfiguration(configuration, displayMetrics);
        // Recorded after the configuration is applied, so getCurrentServerName reflects the new
        // type.
        currentLanguageType=type;
    }




}
