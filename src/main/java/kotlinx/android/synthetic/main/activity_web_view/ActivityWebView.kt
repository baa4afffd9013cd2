package kotlinx.android.synthetic.main.activity_web_view

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import dalrovio.instore.mitra.R

/*
 * The views of layout activity_web_view that the code uses.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.web_view: WebView get() = findViewById(R.id.web_view)
/**
 * The layout's progress_bar is an ImageView; loading is shown by an animation set on it.
 */
val Activity.progress_bar: ImageView get() = findViewById(R.id.progress_bar)
