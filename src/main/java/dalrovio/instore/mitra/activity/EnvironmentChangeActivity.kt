/*
 * Lets the user choose the backend environment, which is stored as an integer index under
 * ENV_INDEX. onCreate pre-checks the radio button for the saved index and hands both buttons to
 * EnvironmentClickListener. That listener moves through envState and calls saveEnvironment to
 * write the choice.
 */
package dalrovio.instore.mitra.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Button
import android.widget.RadioGroup
import android.widget.Toast
import app.base.BaseActivity
import app.network.PreferencesManager
import dalrovio.instore.mitra.R

class EnvironmentChangeActivity : BaseActivity() {

    val prefs: SharedPreferences by lazy { getSharedPreferences("DALROVIO_MITRA_PREF", MODE_PRIVATE) }
    val prefsEditor: SharedPreferences.Editor by lazy { prefs.edit() }
    var envHelper: PreferencesManager? = null
    /**
     * Step marker that EnvironmentClickListener reads and advances: 1 asks for the access code,
     * and 2 shows the environment choice.
     */
    var envState: Int = 1

    companion object {
        fun saveEnvironment(activity: EnvironmentChangeActivity, i: Int) {
            // Commits synchronously so the index is written before the restart prompt appears. The
            // PreferencesManager's own prefs then lose any stored packageName; this step is
            // skipped while envHelper is still null.
            activity.prefsEditor.putInt("ENV_INDEX", i).commit()
            activity.envHelper?.run {
                if (prefs.contains("packageName")) {
                    prefs.edit().remove("packageName").commit()
                }
            }
            Toast.makeText(activity, "Restart the app", Toast.LENGTH_LONG).show()
        }
    }

    override fun getLogTag(): String = EnvironmentChangeActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_env_change)

        when (prefs.getInt("ENV_INDEX", 0)) {
            0 -> findViewById<RadioGroup>(R.id.group).check(R.id.production)
            1 -> findViewById<RadioGroup>(R.id.group).check(R.id.uata)
            2 -> findViewById<RadioGroup>(R.id.group).check(R.id.uatb)
            3 -> findViewById<RadioGroup>(R.id.group).check(R.id.pre_prod)
            else -> {
            }
        }

        envHelper = PreferencesManager.getInstance(applicationContext)

        findViewById<Button>(R.id.btn_ok).setOnClickListener(EnvironmentClickListener(0, this))
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(EnvironmentClickListener(1, this))
    }

}
