package app.network

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

internal class PreferencesManager(
		context: Context
) {
	companion object {
		@Volatile
		private var instance: PreferencesManager? = null
	}
	
	/**
	 * Gson, prefs and editor are each created on first use, not at construction.
	 */
	private val gson: Lazy<Gson> = lazy(GsonProvider)
	private val prefs = lazy(PrefsProvider(context))
	/**
	 * Null whenever getPrefs() returns null.
	 */
	private val editor = lazy { getPrefs()?.edit() }
	
	fun getPrefs(): SharedPreferences? = prefs.value
	
	
	private object GsonProvider : () -> Gson {
		override fun invoke(): Gson {
			return Gson()
		}
	}
	
	private class PrefsProvider(private val context: Context) : () -> SharedPreferences? {
		override fun invoke(): SharedPreferences? {
			// MODE_PRIVATE keeps the file readable only by this app.
			return context.getSharedPreferences("DALROVIO_MITRA_PREF", Context.MODE_PRIVATE)
		}
	}
}
