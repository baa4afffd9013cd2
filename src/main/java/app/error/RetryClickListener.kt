package app.error

import android.view.View
import app.isNetworkConnected

class RetryClickListener(val fragment: ErrorDialogFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        // Without a network the tap is ignored, and neither the callback nor dismiss runs.
        if (context.isNetworkConnected()) {
            fragment.callback?.onStart2()
            fragment.dismiss()
        }
    }
}
