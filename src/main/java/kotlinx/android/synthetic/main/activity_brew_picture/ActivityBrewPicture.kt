/*
 * Stands in for the view accessors that the kotlin-android-extensions compiler plugin generated
 * from res/layout/activity_brew_picture.xml (`import kotlinx.android.synthetic.main.
 * activity_brew_picture.*`); that plugin is not part of this Maven build.
 */
package kotlinx.android.synthetic.main.activity_brew_picture

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyvonex.takephoto.R

/**
 * Each accessor calls findViewById on every read with no caching; read it once into a local when
 * it is used repeatedly.
 */
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
/**
 * With its non-null type, a read before setContentView, or on a layout without this id, throws
 * instead of returning null.
 */
val Activity.tvIndector: TextView get() = findViewById(R.id.tvIndector)
val Activity.ivBrewClose: View get() = findViewById(R.id.ivBrewClose)
