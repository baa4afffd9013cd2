package app.base

import android.os.Bundle
import dalrovio.instore.mitra.R
import f.k.b.c_2

abstract class BaseDialogFragment : c_2() {
    override fun A(savedInstanceState: Bundle?) {
        super.A(savedInstanceState)
        // Set after super.A, so these values replace anything the superclass call assigned.
        a0 = 1
        b0 = R.style.MyDialogFragment
    }

    override fun C() {
        super.C()
    }
}
