/*
 * Gives course screens a shared presenter that paints the page background from course data,
 * forwards network state to the hybrid web page, and reports stream errors to analytics. The
 * constructor stores the view, model, context and activity and fills an angle table that gradient
 * backgrounds use. setBackground chooses between two views: the image view shows scaled images,
 * and the repeat view shows solid colours, gradients and tiled bitmaps. Tiled bitmaps reach the
 * repeat view through getNetWOrkBitmap, which hands them to handleBgBitmap.
 */
package com.cyvonex.studypad.aicourse.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.cyvonex.libs.hyper.webview.NativeCallback
import com.cyvonex.study.utils.FrescoUtil
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.Vklogger
import com.cyvonex.studypad.module_hyper.base.BaseJsMethodType
import com.cyvonex.studypad.module_hyper.data.NetWorkNotifyCode

import analytics.sensors.data.tracking.util.SensorsTracker

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * Lifecycle observer whose hooks run only after it is registered with a lifecycle; of those hooks,
 * only ON_START does any work.
 */
abstract class AiCourseBasePresenter(v: AiCourseBaseIView, c: Context, mactivity: RxAppCompatActivity?) : LifecycleObserver {
    internal var view: AiCourseBaseIView? = null
    internal var module: AiCourseBaseModule? = null
    internal var context: Context? = null
    internal var mActivity: RxAppCompatActivity? = null
    /**
     * Maps multiples of 45 from 0 to 360 to gradient directions, stepping counter-clockwise from
     * left-to-right; getBgAngleNum produces the keys.
     */
    internal var hashMap: HashMap<Long, GradientDrawable.Orientation> = HashMap<Long, GradientDrawable.Orientation>()

    /**
     * Called from init after view is set but before context and mActivity are assigned, so an
     * override that reads those fields sees null.
     */
    abstract fun initModel(): AiCourseBaseModule

    init {
        view = v
        module = initModel()
        context = c
        mActivity = mactivity
        hashMap?.clear()
        hashMap[0] = GradientDrawable.Orientation.LEFT_RIGHT
        hashMap[45] = GradientDrawable.Orientation.BL_TR
        hashMap[90] = GradientDrawable.Orientation.BOTTOM_TOP
        hashMap[135] = GradientDrawable.Orientation.BR_TL
        hashMap[180] = GradientDrawable.Orientation.RIGHT_LEFT
        hashMap[225] = GradientDrawable.Orientation.TR_BL
        hashMap[270] = GradientDrawable.Orientation.TOP_BOTTOM
        hashMap[315] = GradientDrawable.Orientation.TL_BR
        // Key 360 exists because rounding can push an angle such as 350 up to 360, which draws the
        // same as 0.
        hashMap[360] = GradientDrawable.Orientation.LEFT_RIGHT
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    internal fun onStart() {
        // Throws NullPointerException if no view is attached when the lifecycle starts.
        view?.hideBottomBar() ?: throw NullPointerException()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    internal fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun onPause() {
    }

    /**
     * Swallows any tracking exception so an analytics failure never reaches the error handler that
     * called it.
     */
    private fun sensorData(name: String, explan: String, extraData: HashMap<String, String>?) {
        try {
            SensorsTracker.track(name, explan, extraData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rounds an angle to a multiple of 45: zero or negative gives 0, 1 to 44 gives 45, and larger
     * values round to the nearest step, going up when the remainder is 23 or more. Example: 100 is
     * 2 steps with remainder 10, giving 90; 113 has remainder 23, giving 135. Inputs from 383
     * upward give 405 or more, which are not keys in hashMap.
     */
    fun getBgAngleNum(num: Long):Long{
        if (num<=0){
            return 0L
        }else if(num<45L){
            return 45L
        }else{
            var angle_num=num/45L
            val angle_mod=num%45L
            if(angle_mod>= 23L){
                // Always true here, since the outer check already requires at least 23.
                if (angle_mod>22){
                    angle_num += 1
                }
            }
            return angle_num*45L
        }
    }

    /**
     * Fetches and decodes the image through the Fresco pipeline; the callback runs on whatever
     * thread delivers the result, because CallerThreadExecutor is used.
     */
    fun getNetWOrkBitmap(url: String) {
        val request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(url))
            .build()
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context)
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: android.graphics.Bitmap?) {
                if(bitmap!=null&&!bitmap.isRecycled){
                    // The pipeline owns the delivered bitmap only for the length of the callback,
                    // so a mutable copy is made before it is handed on.
                    val bitmap1:Bitmap=bitmap.copy(bitmap.config, true )
                    handleBgBitmap(bitmap1)
                }
            }

            // A failed load leaves the repeat view showing whatever it showed before.
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>?) {

            }
        }, CallerThreadExecutor.getInstance())
    }

    /**
     * Priority order: an image URL wins, then a non-empty bgColor, then gradualColor. Nothing
     * happens unless both background views exist.
     */
    open fun setBackground(bean:AICourseVideoData){
        //添加背景
        if(bean?.mbackground!=null){
            try {
                if(view?.getView_hy_bg()!=null&&view?.getView_hy_bg_repeat()!=null){
                    if(bean?.mbackground?.image!=null&&bean?.mbackground?.image?.resUrl!=null){
                        view?.getView_hy_bg()?.visibility=View.VISIBLE
                        view?.getView_hy_bg_repeat()?.visibility=View.GONE
                        // FIT_XY is the default scale type; it stays in force when fillMode
                        // matches none of the cases below.
                        val builder = GenericDraweeHierarchyBuilder(context?.resources).setFadeDuration(300)
                        var hierarchy= builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build()
                        // Set when tiling mode hands the image to the repeat view, so the
                        // scaled-image path below is skipped.
                        var is_done=false
                        when(bean.mbackground.image.fillMode){
                            //适应模式
                            0-> {
                                hierarchy = builder.setFadeDuration(300).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build()
                            }
                            //拉伸模式
                            1-> {
                                hierarchy = builder.setFadeDuration(300).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build()
                            }
                            //铺满模式
                            2->{
                                hierarchy = builder.setFadeDuration(300).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build()
                            }
                            //填充模式
                            3-> {
                                if(bean?.mbackground?.image?.resUrl!=null){
                                    view?.getView_hy_bg_repeat()?.visibility=View.VISIBLE
                                    view?.getView_hy_bg()?.visibility=View.GONE
                                    getNetWOrkBitmap(bean.mbackground.image.resUrl)
                                    is_done=true
                                }

                            }
                        }
                        // Modes 0 to 2, and unknown modes, load the URL into the image view with
                        // the hierarchy chosen above.
                        if (!is_done){
                            if(bean?.mbackground?.image?.resUrl!=null){
                                view?.getView_hy_bg()?.hierarchy=hierarchy
                                view?.getView_hy_bg_repeat()?.visibility=View.GONE
                                view?.getView_hy_bg()?.setImageURI(FrescoUtil.getUriByNet(bean?.mbackground?.image?.resUrl))
                                view?.getView_hy_bg()?.background=null
                            }
                        }
                    }else
                        if(bean?.mbackground?.bgColor!=null&&bean.mbackground.bgColor.length>0){
                            view?.getView_hy_bg()?.visibility=View.GONE
                            view?.getView_hy_bg_repeat()?.visibility=View.VISIBLE
                            view?.getView_hy_bg_repeat()?.setBackgroundColor(Color.parseColor(bean?.mbackground?.bgColor))
                            view?.getView_hy_bg()?.background=null
                        }else if(bean?.mbackground?.gradualColor!=null){
                            view?.getView_hy_bg()?.visibility=View.GONE
                            view?.getView_hy_bg_repeat()?.visibility=View.VISIBLE
                            val gradientDrawable = GradientDrawable()
                            gradientDrawable.shape = GradientDrawable.RECTANGLE
                            // Colour stops keep the order of the list, so the first entry is the
                            // gradient's start.
                            var colors=IntArray(bean.mbackground.gradualColor.size)
                            var j=0
                            for(item in bean.mbackground.gradualColor){
                                colors[j]=Color.parseColor(item)
                                j++
                            }
                            gradientDrawable.colors = colors//设置颜色
                            // Angle 45 maps to BL_TR, for example; an angle whose rounded key is
                            // missing yields a null orientation.
                            gradientDrawable.orientation = hashMap.get(getBgAngleNum(bean.mbackground.angle))
                            gradientDrawable.gradientType=GradientDrawable.LINEAR_GRADIENT
                            // Gives the drawable an intrinsic size of 50 by 50 pixels; it still
                            // stretches to fill the view it backs.
                            gradientDrawable.setSize(50,50)
                            view?.getView_hy_bg()?.setBackground(null)
                            view?.getView_hy_bg_repeat()?.background=gradientDrawable
                        }
                }
            }catch (e:Exception){
                // Any failure while applying the background is only logged, under a fixed tag.
                Vklogger.e("1016",e.toString())
            }
        }

    }

    /**
     * Wraps the work in a single-item Observable on the main thread, so callers on pipeline
     * threads can call it. The drawing runs in doOnComplete, and errors are ignored by the empty
     * handlers.
     */
    fun handleBgBitmap(b:Bitmap){
          io.reactivex.Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete{
                    val drawable = BitmapDrawable(b)
                    // Repeating on both axes tiles the bitmap across the whole repeat view instead
                    // of stretching it.
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    view?.getView_hy_bg()?.setBackground(null)
                    view?.getView_hy_bg_repeat()?.setBackgroundDrawable(drawable)
                }
                .subscribe({}, {}, {})
    }

    /**
     * Forwards only NetWorkNotifyCode events; every other method type, and null, is ignored.
     */
    open fun handleJsMethodNet(code: BaseJsMethodType?){
        if(code!=null){
            if(code is NetWorkNotifyCode){
                network(code)
            }
        }
    }

    /**
     * Every non-null event sends its code to the web page. A code of 0 also schedules a check 10
     * seconds later that shows the no-network dialog if the device is still offline.
     */
    open fun network(messageEvent: NetWorkNotifyCode?) {
        if (messageEvent != null) {
            if (messageEvent?.code == 0) {//0 无网络
                Observable.timer(10000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object :Consumer<Long>{
                            override fun accept(t: Long?) {
                                if (NetWorkUtils.hasNetWorkConection()){
                                    Vklogger.e("test有网络")
                                }else{
                                    Vklogger.e("test无网络")
                                    // Throws NullPointerException inside the timer callback if the
                                    // view is gone by then.
                                    view?.noNetDialog() ?: throw NullPointerException()
                                }
                            }
                        })

            }
            Vklogger.e("网络值code" + messageEvent?.code)
            try {
                // view!! throws if no view is attached. A bad JSON body is ignored, so the page
                // then gets no status update.
                view!!.hyperView
                    .invokeJsMethod("system", "netStatus", JSONObject("{\"status\":${messageEvent.code}}"), object : NativeCallback {
                        override fun onInvoking(result: JSONObject?) {}
                    })
            } catch (e: JSONException) {

            }
        }
    }

    /**
     * Builds an error consumer that sends a heartbeat-failure event with the url, activity name,
     * connectivity flag and message. A null url or activityname makes accept throw
     * NullPointerException instead of reporting.
     */
    fun getOnError(activityname: String?,url: String?): Consumer<Throwable> = object : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            val hashMap: HashMap<String, String> = HashMap()
            hashMap?.put("url", url ?: throw NullPointerException())
            hashMap?.put("activityname", activityname?: throw NullPointerException())
            hashMap?.put("source","finish_listener")
            // Stored as the string "true" or "false".
            hashMap?.put("net_state", NetWorkUtils.hasNetWorkConection().toString() + "")
            hashMap?.put("msg", e?.toString() ?: "")
            sensorData("study_center_webview_heartbeat","web页心跳异常情况_dispose",hashMap)
        }
    }
}
