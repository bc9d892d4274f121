/*
 * Chooses the app language: isChinese and getLanguageType derive a code from the default locale,
 * and wrapContext turns a code into a Locale and returns a context whose resources use it.
 * wrapContext also writes that configuration back into the given context's resources.
 */
package util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtils {

    public static boolean isChinese(){
        // 检测系统使用语言是否为中文，未设置语言时按中文处理
        String language = Locale.getDefault().getLanguage();
        // An empty language code also counts as Chinese.
        return TextUtils.isEmpty(language)
                || language.toLowerCase().contains("zh");
    }

    public static int getLanguageType(){
        // Only 0 or 2 come out, which wrapContext maps to Chinese (its default branch) and
        // English.
        return isChinese()?0:2;
    }

    /*** 更改语言类型 */
    public static ContextWrapper wrapContext(Context context, int languageType) {
        Resources res = context.getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        Locale targetLocale;
        switch (languageType){
            case 1:
                targetLocale = new Locale("zh", "TW");
                break;
            case 2:
                targetLocale = Locale.ENGLISH;
                break;
            case 3:
                targetLocale = Locale.JAPANESE;
                break;
            case 4:
                targetLocale = new Locale("es", "");
                break;
            case 5:
                targetLocale = new Locale("pt", "");
                break;
            case 6:
                targetLocale = Locale.GERMAN;
                break;
            case 7:
                targetLocale = new Locale("tr", "");
                break;
            case 8:
                targetLocale = Locale.FRENCH;
                break;
            // Codes outside 1 to 8, including 0, fall back to Locale.CHINESE.
            default:
                targetLocale = Locale.CHINESE;
                break;
        }
        Context localizedContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android 7 +
            //针对android 7.0及以上的设置方式
            config.setLocale(targetLocale);
            LocaleList localeList = new LocaleList(targetLocale);
            // On Android 7 and later the default LocaleList is changed process-wide as well, not
            // only this configuration.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            config.setLayoutDirection(targetLocale);
            localizedContext = context.createConfigurationContext(config);
        } else {
            //针对android 7.0以下的设置方式
            config.setLocale(targetLocale);
            config.setLayoutDirection(targetLocale);
            localizedContext = context.createConfigurationContext(config);
        }
        // The original resources are updated too, so the context passed in switches language as
        // well as the returned wrapper.
        res.updateConfiguration(config, displayMetrics);
        return new ContextWrapper(localizedContext);
    }
}
