/*
 * Records device ANDROID_ID, screen orientation and app version name into AdobeLaunchModule's
 * shared context map when the b override runs. The d override then hands that same map to
 * MobileCore.o, so whatever b stored is what d passes on. The e override only adds a call to
 * MobileCore.n.
 */
package analytics.bridge

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import com.adobe.marketing.mobile.MobileCore
import zc.j_2

class ActivityLifecycleObserver : j_2 {
  override fun b(activity: Activity?, bundle: Bundle?) {
    super.b(activity, bundle)

    val currentOrientation = activity!!.getResources().configuration.orientation
    val deviceId =
      Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)
    val store = AdobeLaunchModule.Companion

    // setValue drops the key instead of storing it if ANDROID_ID comes back null.
    store.setValue("nba.deviceid", deviceId)
    // Every orientation other than portrait is stored as landscape, including undefined.
    store.setValue("nba.orientation", if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape")

    val pm: PackageManager = activity.getApplicationContext().packageManager
    val packageName: String = activity.getApplicationContext().packageName
    var pInfo: PackageInfo? = null

    try {
      pInfo = pm.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }

    val appVersion: String = pInfo!!.versionName
    store.setValue("nba.appversion", appVersion)
  }

  override fun d(activity: Activity?) {
    super.d(activity)

    MobileCore.s(MobileCore.i())
    MobileCore.o(AdobeLaunchModule.getContextMap())
  }

  override fun e(activity: Activity?) {
    super.e(activity)

    MobileCore.n()
  }
}
