package unnamed

import java.util.Locale

object AppConstant {
    /**
     * The app's languages by their settings id (PrefsConfig language config): 0 English,
     * 1 simplified Chinese, 2 traditional Chinese.
     */
    val LANGUAGE_CODES: Array<Locale> = arrayOf(Locale.ENGLISH, Locale.CHINA, Locale.TAIWAN)
}
