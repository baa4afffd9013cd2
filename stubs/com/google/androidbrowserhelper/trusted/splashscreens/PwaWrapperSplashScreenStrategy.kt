// Stand-in for android-browser-helper's splash screen strategy, which is not served here: it takes
// the splash screen's arguments and shows none.
package com.google.androidbrowserhelper.trusted.splashscreens

import android.app.Activity
import android.graphics.Matrix
import android.widget.ImageView

class PwaWrapperSplashScreenStrategy(
    activity: Activity,
    drawableId: Int,
    backgroundColor: Int,
    scaleType: ImageView.ScaleType,
    transformationMatrix: Matrix?,
    fadeOutDurationMillis: Int,
    fileProviderAuthority: String?
) {
    fun onActivityEnterAnimationComplete() {}

    fun destroy() {}
}
