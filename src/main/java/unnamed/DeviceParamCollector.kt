/*
 * Builds an AndroidAdsParam from the Android ID, the build brand, model and SDK level, the app's
 * version code and the default locale tag.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import com.dordator.robotblast.utils.encryp.AndroidAdsParam
import java.util.Locale

/**
 * Collects the device fields sent with device sign-in and login.
 */
object DeviceParamCollector {
    /**
     * A null Android ID, brand or model becomes an empty string, and the long version code keeps
     * both versionCode and versionCodeMajor.
     */
    fun collect(context: Context): AndroidAdsParam = AndroidAdsParam(
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
        brand = Build.BRAND ?: "",
        model = Build.MODEL ?: "",
        osVersion = Build.VERSION.SDK_INT,
        appVersion = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)),
        language = Locale.getDefault().toLanguageTag(),
    )
}
