/*
 * Handles the OK and Cancel buttons of EnvironmentChangeActivity, selected by the action passed
 * in: 0 for OK and 1 for Cancel. The first OK checks the typed access code and, once it matches,
 * reveals the environment list. A later OK saves the checked environment, but only when it differs
 * from the stored one.
 */
package dalrovio.instore.mitra.activity

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import dalrovio.instore.mitra.R
import java.util.Locale

class EnvironmentClickListener(private val action: Int, private val activity: EnvironmentChangeActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // OK button
            0 -> {
                when (activity.envState) {
                    1 -> {
                        // Input is uppercased before the comparison, so the code match ignores
                        // letter case. On success envState becomes 2, so the next OK takes the
                        // save path.
                        if (activity.findViewById<EditText>(R.id.et_code).text.toString().uppercase(Locale.getDefault()) == "YOUR_ACCESS_CODE") {
                            activity.envState = 2
                            activity.findViewById<TextView>(R.id.tv_title).text = "Select Environment"
                            activity.findViewById<EditText>(R.id.et_code).visibility = View.GONE
                            activity.findViewById<RadioGroup>(R.id.group).visibility = View.VISIBLE
                        } else {
                            activity.findViewById<EditText>(R.id.et_code).setError("Wrong code. Please try again")
                        }
                    }
                    2 -> {
                        if (!isLastSavedEnvSelected(activity, activity.prefs.getInt("ENV_INDEX", 0))) {
                            // If no button is checked, the id matches no branch and nothing is
                            // saved.
                            when (activity.findViewById<RadioGroup>(R.id.group).checkedRadioButtonId) {
                                R.id.production -> EnvironmentChangeActivity.saveEnvironment(activity, 0)
                                R.id.uata -> EnvironmentChangeActivity.saveEnvironment(activity, 1)
                                R.id.uatb -> EnvironmentChangeActivity.saveEnvironment(activity, 2)
                                R.id.pre_prod -> EnvironmentChangeActivity.saveEnvironment(activity, 3)
                            }
                        }
                    }
                }
            }
            // Cancel button
            1 -> {
                activity.onBackPressed()
            }
            else -> throw NullPointerException()
        }
    }

    /**
     * Returns true when the checked radio button matches the stored index. For example, stored 1
     * with uatb checked makes the second clause true, so this returns false and 2 is saved. An
     * index outside 0 to 3 makes every clause false, so this returns true and nothing is saved.
     */
    private fun isLastSavedEnvSelected(target: EnvironmentChangeActivity, index: Int): Boolean {
        return !((index == 0 && target.findViewById<RadioGroup>(R.id.group).checkedRadioButtonId != R.id.production) ||
                (index == 1 && target.findViewById<RadioGroup>(R.id.group).checkedRadioButtonId != R.id.uata) ||
                (index == 2 && target.findViewById<RadioGroup>(R.id.group).checkedRadioButtonId != R.id.uatb) ||
                (index == 3 && target.findViewById<RadioGroup>(R.id.group).checkedRadioButtonId != R.id.pre_prod))
    }
}
