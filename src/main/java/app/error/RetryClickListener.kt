package app.error

import android.view.View
import app.AppUtils

class RetryClickListener(val fragment: ErrorDialogFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        val context = fragment.j()
        // Without a network the tap is ignored, and neither the callback nor X runs.
        if (AppUtils.isNetworkAvailable(context)) {
            fragment.callback?.onStart2()
            fragment.X(false, false)
        }
    }
}
