/*
 * Keeps one process-wide accessor to a private SharedPreferences file and reads JSON values from
 * it with Gson.
 */
package app.network

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

class PreferencesManager(
		context: Context
) {
	companion object {
		@Volatile
		var instance: PreferencesManager? = null

		/**
		 * Double-checked locking: only the first caller's context is kept, and later contexts are
		 * ignored.
		 */
		fun getInstance(context: Context): PreferencesManager =
			instance ?: synchronized(this) { instance ?: PreferencesManager(context).also { instance = it } }
	}
	
	/**
	 * The Gson instance and the preferences file are each created on first use.
	 */
	private val gson: Lazy<Gson> = lazy(GsonProvider)
	val prefs: SharedPreferences by lazy(PrefsProvider(context))
	/**
	 * Null whenever getPreferences() returns null.
	 */
	val editor by lazy { getPreferences()?.edit() }
	
	fun getPreferences(): SharedPreferences? = prefs

	/**
	 * Reads the JSON text stored under key as type; null when there is none.
	 */
	fun <T> get(key: String, type: Type): T? = getPreferences()?.getString(key, null)?.let { gson.value.fromJson<T>(it, type) }
	
	
	private object GsonProvider : () -> Gson {
		override fun invoke(): Gson {
			return Gson()
		}
	}
	
	private class PrefsProvider(private val context: Context) : () -> SharedPreferences {
		override fun invoke(): SharedPreferences {
			// Every instance opens the same file name, in private mode.
			return context.getSharedPreferences("DALROVIO_MITRA_PREF", Context.MODE_PRIVATE)
		}
	}
}
