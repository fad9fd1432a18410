/*
 * Stands in for the view accessors that the kotlin-android-extensions compiler plugin generated
 * from res/layout/activity_crop_picture.xml (`import kotlinx.android.synthetic.main.
 * activity_crop_picture.*`); that plugin is not part of this Maven build.
 */
package kotlinx.android.synthetic.main.activity_crop_picture

import android.app.Activity
import android.view.View
import com.cyvonex.takephoto.R
import com.cyvonex.takephoto.view.ClipImageView

/**
 * findViewById takes ClipImageView from the declared type, so a view of another class under this
 * id fails on read with a ClassCastException.
 */
val Activity.clipImage: ClipImageView get() = findViewById(R.id.clipImage)
/**
 * These three are typed View, so only View methods such as setOnClickListener are available
 * without a cast.
 */
val Activity.ivCamerCancel: View get() = findViewById(R.id.ivCamerCancel)
val Activity.ivCamerRate: View get() = findViewById(R.id.ivCamerRate)
val Activity.ivCamerOk: View get() = findViewById(R.id.ivCamerOk)
