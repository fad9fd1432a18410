/*
 * Draws a room background onto a RelativeLayout whose child 0 is an ImageView and child 1 is a
 * SimpleDraweeView. setBackground picks the first source that is present, in this order: an image
 * URL, then bgColor, then gradualColor. It shows only one of the two children. Images are drawn
 * scaled in the drawee, except fill mode 3, which fetches the bitmap through the Fresco pipeline,
 * copies it and passes it to handleBgBitmap to be tiled on child 0. For gradients, the angle is
 * rounded by getBgAngleNum and looked up in hashMap to get a GradientDrawable orientation.
 */
package com.cyvonex.appengine.module_universal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleObserver

import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.cyvonex.appengine.module_controller.utils.Vklogger
import com.cyvonex.appengine.module_universal.bean.Background
import com.cyvonex.study.utils.FrescoUtil

import io.reactivex.Observable

import io.reactivex.functions.Action

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The view must already hold an ImageView at index 0 and a SimpleDraweeView at index 1, or the
 * casts in init throw and construction fails.
 */
abstract class AiCourseBasePresenter(view: RelativeLayout) : LifecycleObserver {
    /**
     * Maps each multiple of 45 from 0 to 360 to an orientation turning counter-clockwise, so 90 is
     * BOTTOM_TOP; 0 and 360 both give LEFT_RIGHT.
     */
    internal var hashMap: HashMap<Long, Orientation> = HashMap()

    internal var context: Context? = null
    internal var view: RelativeLayout? = null

    internal var getView_hy_bg: SimpleDraweeView? = null
    internal var getView_hy_bg_repeat: ImageView? = null



    init {
        // The context is the room view's (assigning the property to itself left it null, and
        // setBackground's context!!.resources then threw).
        context = view.context
        this.view = view
        this.getView_hy_bg = view.getChildAt(1) as SimpleDraweeView
        this.getView_hy_bg_repeat = view.getChildAt(0) as ImageView
        hashMap?.clear()
        var data = 0L
        hashMap.put(data, Orientation.LEFT_RIGHT)
        data = 45L
        hashMap.put(data, Orientation.BL_TR)
        data = 90L
        hashMap.put(data,  Orientation.BOTTOM_TOP)
        data = 135L
        hashMap.put(data, Orientation.BR_TL)
        data = 180L
        hashMap.put(data, Orientation.RIGHT_LEFT)
        data = 225L
        hashMap.put(data, Orientation.TR_BL)
        data = 270L
        hashMap.put(data, Orientation.TOP_BOTTOM)
        data = 315L
        hashMap.put(data, Orientation.TL_BR)
        data = 360L
        hashMap.put(data, Orientation.LEFT_RIGHT)

    }
    /**
     * Rounds to a multiple of 45 with no key missing below 383: values up to 0 give 0, 1 to 44
     * give 45, and larger ones round up on a remainder of 23 or more, so 100 gives 2 rem 10, which
     * is 90, and 68 gives 1 rem 23, which is 90. From 383 the result is 405 or more, which hashMap
     * has no key for.
     */
    fun getBgAngleNum(num: Long): Long {
        if (num <= 0) {
            return 0
        }

        if (num < 45) {
            return 45
        }

        var result = num / 45
        val res = num % 45
        if (res >= 23 && res > 22) {
            result += 1
        }

        return result * 45L
    }
    /**
     * The subscriber runs on whatever thread the pipeline delivers on, because of
     * CallerThreadExecutor. A failed fetch does nothing, so the tiled view keeps whatever it
     * showed before.
     */
    fun getNetWOrkBitmap(url: String) {

        val uri = Uri.parse(url)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
        //发起网络图片请求
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context).subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                bitmap?.apply {
                    if (!isRecycled) {
                        //复制缓存中的位图后再使用
                        val temp = copy(config, true)
                        handleBgBitmap(temp)
                    }

                }


            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            }
        }, CallerThreadExecutor.getInstance())
    }
    /**
     * Emitting one item on the main thread makes doOnComplete run there, so the view updates are
     * safe whatever thread the bitmap arrived on; the empty error handler discards any exception.
     */
    fun handleBgBitmap(b: Bitmap) {
        Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(Action {
                    val bitmap = BitmapDrawable(b)
                    // REPEAT on both axes draws the bitmap at its own size and repeats it across
                    // the view.
                    bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)//设置平铺填充

                    getView_hy_bg?.setBackground(null)
                    getView_hy_bg_repeat?.setBackgroundDrawable(bitmap)


                })

                .subscribe({}, {}, {})
    }

    /**
     * Any exception, such as Color.parseColor rejecting a malformed colour string, is caught and
     * logged. Views whose visibility was already changed stay as they are.
     */
    open fun setBackground(o: Background) {
        try {
            if ((getView_hy_bg == null) || (getView_hy_bg_repeat == null)) {
                return
            }
            if (o?.image?.resUrl != null) {
                getView_hy_bg?.visibility = View.VISIBLE
                getView_hy_bg_repeat?.visibility = View.GONE
                var isSkip = false
                // Each build() makes a new hierarchy from the builder's current settings. A
                // fillMode of null or anything outside 0 to 3 keeps this FIT_XY default.
                var builder = GenericDraweeHierarchyBuilder(context!!.resources)
                var genericDraweeHierarchy: GenericDraweeHierarchy? = builder
                        .setFadeDuration(300)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .build()
                when (o?.image?.fillMode) {
                //0-等比例缩放，完整显示
                    0 -> genericDraweeHierarchy = builder
                            .setFadeDuration(300)
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                            .build()
                //1-全屏缩放，拉至屏幕大小
                    1 -> genericDraweeHierarchy = builder
                            .setFadeDuration(300)
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                            .build()
                //2-等比例缩放后居中裁剪
                    2 -> genericDraweeHierarchy = builder
                            .setFadeDuration(300)
                            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                            .build()
                //3-平铺
                    3 -> {

                        if ((o?.image?.resUrl) != null) {
                            //平铺
                            getView_hy_bg_repeat?.visibility = View.VISIBLE
                            getView_hy_bg?.visibility = View.GONE
                            // Tiling loads asynchronously and sets child 0's background later,
                            // through handleBgBitmap.
                            getNetWOrkBitmap(o.getImage().resUrl)
                            isSkip = true
                        }
                    }
                }
                //如果用平铺模式则过掉这次图片渲染
                if (!isSkip) {
                    if (o?.image?.resUrl != null) {

                        // The hierarchy is set before the URI so that this load already uses the
                        // chosen scale type.
                        getView_hy_bg?.hierarchy = genericDraweeHierarchy
                        getView_hy_bg_repeat?.visibility = View.GONE
                        getView_hy_bg?.setImageURI(FrescoUtil.getUriByNet(o?.image?.resUrl))
                        getView_hy_bg?.setBackground(null)

                    }


                }


            } else if (o.bgColor != null && o.bgColor?.length!! > 0) {


                getView_hy_bg?.visibility = View.GONE
                getView_hy_bg_repeat?.visibility = View.VISIBLE
                // Only reached when there is no image URL.
                getView_hy_bg_repeat?.setBackgroundColor(Color.parseColor(o.bgColor))
                getView_hy_bg?.setBackground(null)
            } else if (o?.gradualColor != null) {


                getView_hy_bg?.visibility = View.GONE
                getView_hy_bg_repeat?.visibility = View.VISIBLE
                // One packed colour int per entry of gradualColor, in the list's order, which is
                // the order the gradient is drawn in.
                val bg = IntArray(o.gradualColor.size)

                Vklogger.e("录音背景设置" + o.gradualColor?.toString())
                var index = 0
                for (value in o.gradualColor) {
                    bg[index] = Color.parseColor(value)
                    index++
                }
                var gradientDrawable = GradientDrawable()

                gradientDrawable.shape = GradientDrawable.RECTANGLE
                gradientDrawable.colors = bg//多种颜色数组。  结合orientation，要和orientation保持一致
                // For example, angle 100 rounds to 90 and maps to BOTTOM_TOP, so the first colour
                // is at the bottom.
                gradientDrawable.orientation = hashMap.get(getBgAngleNum(o.angle.toLong()))
                gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT//默认
                // This only sets the intrinsic size; as a view background the drawable is still
                // stretched to the view's bounds.
                gradientDrawable.setSize(50, 50)
                getView_hy_bg?.setBackground(null)
                getView_hy_bg_repeat?.background = gradientDrawable

            }
        } catch (e: Exception) {
            Vklogger.e("1016" + e.toString())
        }


    }
}
