package app.base

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import app.isNetworkConnected
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {
    /**
     * The callback also reports the networks that are up when it is registered; only a network
     * that comes back after none was left calls onNetworkAvailable.
     */
    private var offline = false
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            runOnUiThread {
                if (offline) {
                    offline = false
                    onNetworkAvailable()
                }
            }
        }

        override fun onLost(network: Network) {
            runOnUiThread {
                offline = !isNetworkConnected()
                onNetworkLost()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("%s onStart -- TASK ID: $taskId", getLogTag())
    }

    override fun onResume() {
        super.onResume()
        Timber.d("%s onResume -- TASK ID: $taskId", getLogTag())
    }

    override fun onPause() {
        // Teardown callbacks log before super and setup callbacks after, so each log line brackets
        // the framework's own work.
        Timber.d("%s onPause -- TASK ID: $taskId", getLogTag())
        super.onPause()
    }

    override fun onStop() {
        Timber.d("%s onStop -- TASK ID: $taskId", getLogTag())
        super.onStop()
    }

    override fun onDestroy() {
        Timber.d("%s onDestroy -- TASK ID: $taskId", getLogTag())
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("%s onCreate -- TASK ID: $taskId", getLogTag())
        offline = !isNetworkConnected()
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            networkCallback
        )
    }

    /**
     * Called when a network comes back after none was left.
     */
    open fun onNetworkAvailable() {}

    /**
     * Called when a network is lost; another one may still be up.
     */
    open fun onNetworkLost() {}

    /**
     * Fills the %s in every lifecycle log line.
     */
    abstract fun getLogTag(): String
}
