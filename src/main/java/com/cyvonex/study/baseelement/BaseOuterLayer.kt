/*
 * A FrameLayout stacks the fragment's content view and a lazily inflated EmptyView placeholder.
 * setContentView adds the content at full size. showEmptyUi inflates the placeholder on first use,
 * applies the drawables stored by setErrorUI and setButtonBackGround, and picks the message
 * variant from BaseSubstituteEnum. dismissEmptyUi hides the placeholder again. Drawables set after
 * the placeholder is shown appear only on its next showEmptyUi call.
 */
package com.cyvonex.study.baseelement

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvonex.study.baseelement.view.EmptyView

/**
 * The only constructor takes an AttributeSet, so the view is meant to be created from XML.
 */
class BaseOuterLayer : FrameLayout {

    private var netImage: Drawable? = null
    private var errorImage: Drawable? = null
    private var emptyImage: Drawable? = null
    private var btnDrawble: Drawable? = null
    var inflater: LayoutInflater? = null
    /**
     * This field is shared: setContentView fills it with the content's params, and showEmptyUi may
     * replace it with the placeholder's params.
     */
    var layoutParams: FrameLayout.LayoutParams? = null
    var viewContent: View? = null
    var viewEmpty: EmptyView? = null
    var base_content_view: FrameLayout? = null
    var mContext: Context? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    fun setContentView(context: Context, layoutRes: Int) {
        // Inflating with a null parent drops the layout's root layout_* attributes, which is why
        // explicit MATCH_PARENT, centered params are applied here.
        viewContent = inflater?.inflate(layoutRes, null)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams?.gravity = Gravity.CENTER
        // The content is added first, so the placeholder added later draws above it in the
        // FrameLayout.
        addView(viewContent, layoutParams)
        mContext = context
    }

    fun showEmptyUi(symbol: BaseSubstituteEnum, s: String?, listener: View.OnClickListener?) {
        // After the first inflation both fields are non-null, so later calls reuse the same
        // placeholder instead of adding another.
        if (viewEmpty == null || layoutParams == null) {
            // Inflating against this, without attaching, resolves the XML layout params, but the
            // view is added manually with WRAP_CONTENT centered params.
            viewEmpty = inflater?.inflate(R.layout.base_substitute, this, false) as EmptyView?
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams?.gravity = Gravity.CENTER

            addView(viewEmpty, layoutParams)
        }
        // The stored drawables may still be null if setErrorUI or setButtonBackGround was never
        // called.
        findViewById<EmptyView>(R.id.base_empty_view)?.setNetErroImage(netImage)

        findViewById<EmptyView>(R.id.base_empty_view)?.setDataErroImage(errorImage)

        findViewById<EmptyView>(R.id.base_empty_view)?.setDataEmptyImage(emptyImage)

        findViewById<EmptyView>(R.id.base_empty_view)?.setBtnBackGround(btnDrawble)

        // This line has no safe call, so it throws if no base_empty_view exists in this layer.
        findViewById<EmptyView>(R.id.base_empty_view).visibility = VISIBLE

        // Each of the three kinds calls its matching EmptyView method with the optional title s
        // and the listener.
        when (symbol) {
            BaseSubstituteEnum.noNet -> findViewById<EmptyView>(R.id.base_empty_view)?.showNetError(s, listener)

            BaseSubstituteEnum.loadingFail -> findViewById<EmptyView>(R.id.base_empty_view)?.showDataError(s, listener)

            BaseSubstituteEnum.noContent -> findViewById<EmptyView>(R.id.base_empty_view)?.showDataNull(s, listener)
        }
        viewEmpty?.visibility = VISIBLE
    }

    fun dismissEmptyUi(){
        // Does nothing when the placeholder was never inflated or is already GONE.
        if (viewEmpty==null || viewEmpty?.visibility==GONE){
        }else{
            viewEmpty?.visibility=GONE
        }
    }

    /**
     * Only stores the drawables; nothing is redrawn until showEmptyUi applies them.
     */
    fun setErrorUI(netImage: Drawable, errorImage: Drawable, emptyImage: Drawable){
        this.netImage= netImage
        this.errorImage= errorImage
        this.emptyImage=emptyImage

    }

    fun setButtonBackGround(btnDrawble: Drawable){
        this.btnDrawble=btnDrawble
    }

    interface OnClickEvent {
        fun onClickAnswer(symbol: BaseSubstituteEnum)
    }

}
