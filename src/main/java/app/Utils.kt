package app

import android.content.Context
import android.net.ConnectivityManager

/**
 * True when the active network is connected.
 */
@Suppress("DEPRECATION")
fun Context.isNetworkConnected(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
