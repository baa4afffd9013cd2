package kotlinx.android.synthetic.main.activity_error

import android.widget.Button
import androidx.fragment.app.Fragment
import dalrovio.instore.mitra.R

/**
 * The views of layout activity_error that the code uses.
 */
val Fragment.retry: Button get() = requireView().findViewById(R.id.retry)
