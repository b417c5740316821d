/*
 * Helpers that work through an Android context: walking wrapper chains to the hosting activity,
 * reading the installed version name from App.instance, and launching store or web pages with
 * fallbacks. openMarket tries the store app first, then a browser link, then shows a toast, while
 * openUrl shows a toast as soon as its start fails.
 */
package unnamed

import com.dordator.robotblast.R
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.dordator.robotblast.app.App

fun findActivity(context: Context): Activity? {
    // Recurses through baseContext until an Activity appears; a context that is not a wrapper ends
    // the search with null.
    return when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}

fun getVersionName(): String {
    return try {
        val packageManager = App.instance.packageManager
        val packageInfo = packageManager.getPackageInfo(App.instance.packageName, 0)
        // A null versionName becomes an empty string, the same result as a missing package.
        packageInfo.versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
}

fun openMarket(context: Context, packageName: String) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse("market://details?id=${packageName}")
        setPackage("com.android.vending")
    }
    if(runCatching {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }.isFailure) {
        intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
        intent.setPackage(null)
        if(runCatching {
                context.startActivity(intent)
            }.isFailure) {
            ToastUtils.show(context, context.getString(R.string.go_google_play_error_toast))
        }
    }
}

fun openUrl(context: Context, url: String?) {
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
    }.onFailure { ToastUtils.show(context, context.getString(R.string.common_url_error)) }
}
