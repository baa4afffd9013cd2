package app.base

import android.os.Bundle
import dalrovio.instore.mitra.R
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate, so these values replace anything the superclass call assigned.
        setStyle(STYLE_NO_TITLE, R.style.MyDialogFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
