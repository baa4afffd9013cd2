/*
 * Opens MyLauncherActivity with the splash screen's applicationData as an extra, then finishes the
 * splash screen so it leaves the back stack.
 */
package app.splash

import android.content.Intent
import dalrovio.instore.mitra.activity.MyLauncherActivity
import dalrovio.instore.mitra.activity.SplashScreenActivity

class OpenLauncherTask(val activity: SplashScreenActivity) : Runnable {
    override fun run() {
        val applicationData = activity.applicationData
        val intent = Intent(activity, MyLauncherActivity::class.java)
        intent.putExtra("applicationData", applicationData)
        activity.startActivity(intent)
        activity.finish()
    }
}
