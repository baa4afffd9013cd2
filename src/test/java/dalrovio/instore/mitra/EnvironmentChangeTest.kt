/*
 * EnvironmentChangeActivity first shows only a code field. A wrong code sets an error on the
 * field. The right code hides the field and shows a radio group with the saved environment
 * checked. Confirming a different environment saves its index, removes the stored package list and
 * asks for a restart with a toast. Confirming the saved one changes nothing.
 */
package dalrovio.instore.mitra

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import app.network.PreferencesManager
import dalrovio.instore.mitra.activity.EnvironmentChangeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EnvironmentChangeTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DALROVIO_MITRA_PREF", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        PreferencesManager.instance = null
        // Index 2 is shown as the uatb button being checked. The packageName entry lets the tests
        // see whether it is removed.
        prefs.edit().putInt("ENV_INDEX", 2).putString("packageName", "[\"com.example.a\"]").commit()
    }

    /**
     * The same OK button submits the code and later confirms the chosen environment.
     */
    private fun EnvironmentChangeActivity.enterCode(code: String) {
        findViewById<EditText>(R.id.et_code).setText(code)
        findViewById<View>(R.id.btn_ok).performClick()
    }

    @Test
    fun wrongCodeShowsErrorRightCodeShowsSavedChoice() {
        val activity = Robolectric.buildActivity(EnvironmentChangeActivity::class.java).setup().get()
        val group = activity.findViewById<RadioGroup>(R.id.group)

        activity.enterCode("guess")
        assertEquals("Wrong code. Please try again", activity.findViewById<EditText>(R.id.et_code).error)
        assertEquals(View.GONE, group.visibility)

        // The code is matched without regard to case: this test enters it in lower case, and the
        // other tests enter it in upper case.
        activity.enterCode("your_access_code")
        assertEquals(View.VISIBLE, group.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.et_code).visibility)
        assertEquals("Select Environment", activity.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(R.id.uatb, group.checkedRadioButtonId)
    }

    @Test
    fun newEnvironmentIsSavedAndPackageListDropped() {
        val activity = Robolectric.buildActivity(EnvironmentChangeActivity::class.java).setup().get()
        activity.enterCode("YOUR_ACCESS_CODE")
        // Choosing uata saves index 1, as asserted below.
        activity.findViewById<RadioGroup>(R.id.group).check(R.id.uata)
        activity.findViewById<View>(R.id.btn_ok).performClick()

        assertEquals(1, prefs.getInt("ENV_INDEX", -1))
        assertFalse(prefs.contains("packageName"))
        assertEquals("Restart the app", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedEnvironmentChosenAgainSavesNothingAndCancelGoesBack() {
        val activity = Robolectric.buildActivity(EnvironmentChangeActivity::class.java).setup().get()
        activity.enterCode("YOUR_ACCESS_CODE")
        // OK is clicked with the saved environment still checked.
        activity.findViewById<View>(R.id.btn_ok).performClick()

        assertNull(ShadowToast.getLatestToast())
        assertTrue(prefs.contains("packageName"))
        activity.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(activity.isFinishing)
    }
}
