/*
 * Shows the splash layout, then posts OpenLauncherTask on a main-thread Handler once the duration
 * from the intent has passed, 2000 ms by default. onDestroy clears every pending callback, so the
 * task cannot run after the activity is gone.
 */
package dalrovio.instore.mitra.activity

import android.os.Bundle
import android.os.Handler
import app.base.BaseActivity
import app.splash.OpenLauncherTask
import dalrovio.instore.mitra.R

class SplashScreenActivity : BaseActivity() {

  val handler: Handler by lazy(HandlerFactory)

  var durationMs: Long? = null
  var applicationData: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_splash_screen)

    durationMs = intent.getLongExtra("splash_screen_duration_in_milliseconds", 2000L)
    applicationData = intent.getStringExtra("applicationData")

    // Opens the launcher once the splash screen duration has passed.
    handler.postDelayed(OpenLauncherTask(this), durationMs ?: 2000L)
  }

  override fun onDestroy() {
    handler.removeCallbacksAndMessages(null)
    super.onDestroy()
  }

  override fun getLogTag() = SplashScreenActivity::class.java.simpleName
}
