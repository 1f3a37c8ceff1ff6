/*
 * Applies the language saved under Constants.SP_LANGUAGE / SP_COUNTRY. They live in the store
 * that Foreground reads (PictureSelector's SPUtils). With nothing saved the system language stays.
 */
package com.jallerex.yunlibrary.tools

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import com.luck.picture.lib.tools.SPUtils
import com.jallerex.yunlibrary.utils.Constants
import java.util.Locale

object MultiLanguageUtils {
    private fun savedLocale(): Locale? {
        // An empty saved language means no choice was made. The country may be empty, e.g. "en"
        // with "" gives Locale("en", "").
        val lan = SPUtils.getInstance().getString(Constants.SP_LANGUAGE, "")
        return if (TextUtils.isEmpty(lan)) null else Locale(lan, SPUtils.getInstance().getString(Constants.SP_COUNTRY, ""))
    }

    fun attachBaseContext(base: Context): Context {
        val locale = savedLocale() ?: return base
        // Works on a copy, so the configuration of base stays as it was; the returned context
        // carries the saved locale.
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }

    fun isSameWithSetting(activity: Activity): Boolean {
        // With nothing saved, whatever language is showing counts as matching.
        val locale = savedLocale() ?: return true
        return activity.resources.configuration.locale == locale
    }

    fun changeAppLanguage(activity: Activity, locale: Locale, persist: Boolean) {
        val res = activity.resources
        val config = res.configuration
        config.setLocale(locale)
        // Changes the resources' own configuration in place. Without persist, savedLocale still
        // returns the earlier choice afterwards.
        res.updateConfiguration(config, res.displayMetrics)
        if (persist) {
            SPUtils.getInstance().put(Constants.SP_LANGUAGE, locale.language)
            SPUtils.getInstance().put(Constants.SP_COUNTRY, locale.country)
        }
    }
}
