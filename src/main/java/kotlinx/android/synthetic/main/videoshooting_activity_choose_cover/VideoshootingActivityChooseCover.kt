/*
 * Stands in for the view accessors that the kotlin-android-extensions compiler plugin generated
 * from res/layout/videoshooting_activity_choose_cover.xml (`import kotlinx.android.synthetic.main.
 * videoshooting_activity_choose_cover.*`); that plugin is not part of this Maven build.
 */
package kotlinx.android.synthetic.main.videoshooting_activity_choose_cover

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.cyvonex.appengine.videoshooting.R

/**
 * btnBack is also declared, with the same R class, for the videoshooting record package.
 * Star-importing both packages makes the name ambiguous, so import only one of them.
 */
val Activity.btnBack: View get() = findViewById(R.id.btnBack)
val Activity.confirmUpload: View get() = findViewById(R.id.confirmUpload)
/**
 * Typed VideoView so playback calls need no cast; each read still does a fresh lookup and cast.
 */
val Activity.videoView: VideoView get() = findViewById(R.id.videoView)
val Activity.videoFrameImage: ImageView get() = findViewById(R.id.videoFrameImage)
val Activity.videoViewclick: View get() = findViewById(R.id.videoViewclick)
val Activity.playerSwither: ImageView get() = findViewById(R.id.playerSwither)
val Activity.videoTime: TextView get() = findViewById(R.id.videoTime)
/**
 * Returns the view only; attaching an adapter and a layout manager is the caller's job.
 */
val Activity.coverRecycler: RecyclerView get() = findViewById(R.id.coverRecycler)
val Activity.videoprotocol: View get() = findViewById(R.id.videoprotocol)
val Activity.videoprotocol1: View get() = findViewById(R.id.videoprotocol1)
