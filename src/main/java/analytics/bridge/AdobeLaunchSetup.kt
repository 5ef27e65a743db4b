/*
 * Runs at application start: it tags the launch as organic, reads ADOBE_CLIENT_ID from manifest
 * meta-data, registers the extensions and hands the ID to MobileCore.d inside the callback passed
 * to MobileCore.z. The ID sits in a Ref.ObjectRef, so the lambda and the final setValue read one
 * shared cell.
 */
package analytics.bridge

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobileServices
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.Target
import com.adobe.marketing.mobile.UserProfile
import io.branch.adobe.extension.AdobeBranchExtension
import kotlin.jvm.internal.Ref
import zc.c_2

class AdobeLaunchSetup : c_2 {
  private fun configureAppId(appId: Ref.ObjectRef<String>, result: Any?) {
    MobileCore.d(appId.element)

    return
  }

  /**
   * Registers the Adobe extensions and starts the SDK with the app id read from the manifest meta-data.
   */
  override fun a(application: Application) {
    AdobeLaunchModule.setValue("nba.appstarttype", "organic")
    MobileCore.s(application);
    val logLevel: LoggingMode = LoggingMode.DEBUG;
    MobileCore.u(logLevel);

    // set appID
    val info: ApplicationInfo =
      application.packageManager.getApplicationInfo(
        application.packageName,
        PackageManager.GET_META_DATA
      )
    val appId: Ref.ObjectRef<String> = Ref.ObjectRef()
    // The manifest must define ADOBE_CLIENT_ID; otherwise this line throws before any extension is
    // registered.
    appId.element = info.metaData?.getString("ADOBE_CLIENT_ID")!!

    MobileCore.s(application);
    MobileCore.u(logLevel);

    try {
      Lifecycle.b()
      Identity.f()
      AdobeBranchExtension.registerExtension(application,true)
      Analytics.d()
      UserProfile.b()
      MobileServices.b()
      Signal.b()
      Target.b()
      Media.b()
    MobileCore.z {
      configureAppId(appId, it)

      return@z
    }
    } catch (e: InvalidInitException) {
      // An InvalidInitException skips the remaining registrations and MobileCore.z, and is only
      // logged.
      Log.d("ADOBE_LAUNCH_MODULE", e.toString());
    }

    // Runs whether or not the try block completed, so nba.appid is stored even if MobileCore.z was
    // never reached.
    AdobeLaunchModule.setValue("nba.appid", appId.element)
  }
}
