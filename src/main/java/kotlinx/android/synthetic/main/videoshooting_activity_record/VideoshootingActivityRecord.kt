/*
 * Stands in for the view accessors that the kotlin-android-extensions compiler plugin generated
 * from res/layout/videoshooting_activity_record.xml (`import kotlinx.android.synthetic.main.
 * videoshooting_activity_record.*`); that plugin is not part of this Maven build.
 */
package kotlinx.android.synthetic.main.videoshooting_activity_record

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvonex.appengine.videoshooting.R
import com.cyvonex.appengine.videoshooting.core.CameraView
import com.cyvonex.appengine.videoshooting.wiget.RecordButton

/**
 * This CameraView is the videoshooting core class, not the record renderer one used in the ust
 * record accessors. The layout's view must be of this class, or the read fails with a
 * ClassCastException.
 */
val Activity.camerView: CameraView get() = findViewById(R.id.camerView)
/**
 * Same name and R.id as the choose-cover package's btnBack; star-importing both packages makes it
 * ambiguous.
 */
val Activity.btnBack: View get() = findViewById(R.id.btnBack)
val Activity.titleName: TextView get() = findViewById(R.id.titleName)
val Activity.recordTime: TextView get() = findViewById(R.id.recordTime)
val Activity.videoshootClReverse: View get() = findViewById(R.id.videoshootClReverse)
val Activity.btnReverse: ImageView get() = findViewById(R.id.btnReverse)
val Activity.tvRevese: TextView get() = findViewById(R.id.tvRevese)
val Activity.videoshootClBeauty: View get() = findViewById(R.id.videoshootClBeauty)
val Activity.btnBeauty: ImageView get() = findViewById(R.id.btnBeauty)
val Activity.tvBeauty: TextView get() = findViewById(R.id.tvBeauty)
/**
 * RecordButton comes from the wiget package, and the lookup and cast run again on every read.
 */
val Activity.recordButton: RecordButton get() = findViewById(R.id.recordButton)
