/*
 * Shows the error layout as a dialog and reports its retry cycle to the host: RetryClickListener
 * calls onStart2 and dismisses, after which onDismiss calls onStop2.
 */
package app.error

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import app.lifecycle.LifecycleListener
import dalrovio.instore.mitra.R
import kotlinx.android.synthetic.main.activity_error.*

class ErrorDialogFragment : BaseDialogFragment() {
	var callback: LifecycleListener? = null
	
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_error, container, false)
    }
    
    override fun onDestroy() {
        super.onDestroy()
    }
    
    override fun onDetach() {
		// Drops the reference to the context taken in onAttach.
		callback = null
        super.onDetach()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener reads callback and dismisses this fragment, so it needs the fragment
        // itself.
        retry.setOnClickListener(RetryClickListener(this))
    }
    
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
		callback?.onStop2()
    }

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// A host that doesn't implement LifecycleListener leaves callback null, so both
		// notifications are then skipped.
		callback = (context as? LifecycleListener)
	}
}
