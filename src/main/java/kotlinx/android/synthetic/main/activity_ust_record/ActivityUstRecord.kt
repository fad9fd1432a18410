/*
 * Stands in for the view accessors that the kotlin-android-extensions compiler plugin generated
 * from res/layout/activity_ust_record.xml (`import kotlinx.android.synthetic.main.
 * activity_ust_record.*`); that plugin is not part of this Maven build.
 */
package kotlinx.android.synthetic.main.activity_ust_record

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.cyvonex.record.renderer.CameraView
import com.cyvonex.showtimeparent.R
import com.cyvonex.showtimeparent.utils.CircularProgressView

/**
 * Every accessor searches the view tree on each read. In per-frame or progress callbacks, keep the
 * returned view rather than reading the property again.
 */
val Activity.mCamerView: CameraView get() = findViewById(R.id.mCamerView)
val Activity.mCapture: CircularProgressView get() = findViewById(R.id.mCapture)
/**
 * Typed ImageView so images can be set directly; if the id belongs to a view of another class, the
 * read fails with a ClassCastException.
 */
val Activity.mClose: ImageView get() = findViewById(R.id.mClose)
val Activity.ivBeauty: ImageView get() = findViewById(R.id.ivBeauty)
val Activity.ivCamerSwich: ImageView get() = findViewById(R.id.ivCamerSwich)
val Activity.tvCamerSwich: TextView get() = findViewById(R.id.tvCamerSwich)
val Activity.ivMagic: ImageView get() = findViewById(R.id.ivMagic)
val Activity.ivCamerGo: ImageView get() = findViewById(R.id.ivCamerGo)
/**
 * A ConstraintLayout Group: setting its visibility sets the visibility of every view it
 * references, not just itself.
 */
val Activity.gropTitle: Group get() = findViewById(R.id.gropTitle)
val Activity.gropHide: Group get() = findViewById(R.id.gropHide)
val Activity.tvSkip: TextView get() = findViewById(R.id.tvSkip)
val Activity.ivHorn: ImageView get() = findViewById(R.id.ivHorn)
val Activity.tvPrompt: TextView get() = findViewById(R.id.tvPrompt)
/**
 * These accessors are declared on Activity in general, so they compile for any activity. Only an
 * activity whose content view holds these ids gets a view back; others fail on read.
 */
val Activity.gropProgress: Group get() = findViewById(R.id.gropProgress)
val Activity.gropProgress1: Group get() = findViewById(R.id.gropProgress1)
val Activity.tvProgress: TextView get() = findViewById(R.id.tvProgress)
val Activity.ustProgress: ProgressBar get() = findViewById(R.id.ustProgress)
val Activity.ivPoinnt: ImageView get() = findViewById(R.id.ivPoinnt)
val Activity.gropRest: Group get() = findViewById(R.id.gropRest)
val Activity.ivReset: ImageView get() = findViewById(R.id.ivReset)
val Activity.ivNext: ImageView get() = findViewById(R.id.ivNext)
val Activity.tvNext: TextView get() = findViewById(R.id.tvNext)
