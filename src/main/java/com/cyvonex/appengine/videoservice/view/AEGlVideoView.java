/*
 * Takes planar YUV frames for a GL video view and, depending on the fill mode given at
 * construction, either resizes the view once to fit the frame's aspect (mode 0), crops every frame
 * to the view's aspect (mode 1), or passes frames through. pushVideoData sends each frame through
 * configYuvData, which may call cutVideoData before handing the result to the parent's
 * pushVideoData. Aspect ratios are compared after rounding to two decimals.
 */
package com.cyvonex.appengine.videoservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.sdk.player.views.GlVideoView;

import java.text.NumberFormat;
import java.util.Locale;

public class AEGlVideoView extends GlVideoView {

    private int mViewHeight = 0;
    private int mViewWidth = 0;
    private int mFillMode = 2;
    /**
     * Counts frames in mode 0; the layout is changed only while it is 0, so setting it back to 0
     * makes the next frame resize the view again.
     */
    public int index;
    private float targetScale1 = 0;
    private float targetScale2 = 0;

    //获取数字格式化
    private NumberFormat numberFormat;

    public AEGlVideoView(Context context, int fillMode) {
        super(context);
        mFillMode = fillMode;
        // Locale.US gives a '.' decimal separator, so Float.valueOf can parse the formatted ratio;
        // a comma locale would make the parse throw.
        numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(2);
    }

    public AEGlVideoView(Context context, AttributeSet attrs, int fillMode) {
        super(context, attrs);
        mFillMode = fillMode;
        numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(2);
    }

    private void configYuvData(byte[] data, int parms1, int parms2){
        switch(mFillMode){
            case 0:
                if(index == 0){
                    mViewWidth = this.getWidth();
                    mViewHeight = this.getHeight();
                    // An unmeasured view has size 0; returning here drops the frame unpushed and
                    // leaves index at 0, so the resize is retried on the next frame.
                    if (mViewWidth == 0 || mViewHeight == 0) {
                        return;
                    }
                    NumberFormat formater = null;
                    float targetScale1 = 0;
                    float targetScale2 = 0;
                    formater = NumberFormat.getInstance(Locale.US);
                    formater.setMaximumFractionDigits(2);
                    targetScale1 = Float.valueOf(formater.format((float)mViewWidth / (float)mViewHeight));
                    targetScale2 = Float.valueOf(formater.format((float)parms1 / (float)parms2));
                    // Example: view 1080x1080 (1.0), frame 640x480 (1.33): 640/1.0 = 640 is not
                    // below 480, but 1.0*480 < 640, so the second branch sets the view to 1080
                    // wide and 1080/1.33 = 812 high, centred in its parent.
                    if((float)parms1 / targetScale1 < (float)parms2){
                        //按宽度比缩放
                        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) this.getLayoutParams();
                        rllp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        rllp.width = (int) (targetScale2 * mViewHeight);
                        rllp.height = mViewHeight;
                        this.setLayoutParams(rllp);
                    }else if(targetScale1 * (float)parms2 < (float)parms1){
                        //按高度比缩放
                        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) this.getLayoutParams();
                        rllp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        rllp.width = mViewWidth;
                        rllp.height = (int)(rllp.width / targetScale2);
                        this.setLayoutParams(rllp);
                    }
                }
                index++;
                break;
            case 1:
                mViewWidth = this.getWidth();
                mViewHeight = this.getHeight();
                if (mViewWidth == 0 || mViewHeight == 0) {
                    return;
                }
                numberFormat.setMaximumFractionDigits(2);
                targetScale1 = Float.valueOf(numberFormat.format((float)mViewWidth / (float)mViewHeight));
                targetScale2 = Float.valueOf(numberFormat.format((float)parms1 / (float)parms2));
                // Equal rounded ratios mean no crop; otherwise the frame is trimmed evenly on both
                // sides of whichever axis is too long.
                if(targetScale1 != targetScale2){
                    float tempWidth = 0;
                    float tempHeight = 0;
                    tempHeight = (float)parms2;
                    tempWidth = (float)parms1;
                    float setTempHeight = tempWidth / targetScale1;//按视图的宽高比，计算出对应的视频高度
                    float setTempWidth = tempHeight * targetScale1;//按视图的宽高比，计算出对应的视频宽度
                    int integerSetTempHeight = 0;
                    int integerSetTempWidth = 0;
                    if(setTempHeight < tempHeight){
                        //则需要按宽度缩放
                        int offVertical = (int) (tempHeight - setTempHeight) / 2;
                        Float.valueOf(numberFormat.format(1.0F - offVertical)).floatValue();
                        integerSetTempHeight = (int) setTempHeight;
                        if( integerSetTempHeight % 8 > 0){//不是8的倍数，必须减去小倍数
                            integerSetTempHeight -= integerSetTempHeight % 8;
                        }
                        data = cutVideoData(data,0,offVertical,parms1,integerSetTempHeight,parms1,parms2);
                        parms2 = integerSetTempHeight;
                    }else if(setTempWidth < tempWidth){
                        //则需要按高度缩放
                        float offHorizontal = (tempWidth - setTempWidth)/2;
                        integerSetTempWidth = (int) setTempWidth;
                        if( integerSetTempWidth % 8 > 0){//不是8的倍数，必须减去小倍数
                            integerSetTempWidth -= integerSetTempWidth % 8;
                        }
                        data = cutVideoData(data,(int)offHorizontal,0,integerSetTempWidth,parms2,parms1,parms2);
                        parms1 = integerSetTempWidth;
                    }
                }
                break;
            default:
                break;
        }
        super.pushVideoData(data,parms1,parms2);
    }

    /**
     * Copies a window out of a buffer laid out as a full Y plane followed by quarter-size U and V
     * planes, into a new cutViewWidth*cutViewHeidth*3/2 byte buffer. Luma goes row by row; chroma
     * uses halved offsets and widths and one row per two luma rows.
     */
    public byte[] cutVideoData(byte[] data, int left, int top, int cutViewWidth, int cutViewHeidth, int orginalWidth, int orginalHeight){
        byte[] videoData = new byte[cutViewWidth*cutViewHeidth*3/2];

        //剪切y数值
        byte[] cutYData = new byte[cutViewWidth*cutViewHeidth];
        int cl = 0;
        for(int i=top;i<top+cutViewHeidth;i++){
            System.arraycopy(data,i*orginalWidth+left,cutYData,cl*cutViewWidth,cutViewWidth);
            cl++;
        }
        System.arraycopy(cutYData,0,videoData,0, cutYData.length);//将y数据拷贝至新的数组空间

        //剪切u和v数值
        for(int j = top/2;j<(top + cutViewHeidth)/2;j++){//对半
            // Copies one U row from after the Y plane; the next line copies the matching V row a
            // further quarter-plane on, into the matching output row.
            System.arraycopy(data,orginalWidth*orginalHeight+left/2+ j*orginalWidth/2,videoData,cutViewWidth*cutViewHeidth+(j-top/2)*cutViewWidth/2,cutViewWidth/2);
            System.arraycopy(data,orginalWidth*orginalHeight+orginalWidth*orginalHeight/4+left/2+ j*orginalWidth/2,videoData,cutViewWidth*cutViewHeidth+cutViewWidth*cutViewHeidth/4+(j-top/2)*cutViewWidth/2,cutViewWidth/2);
        }
        return videoData;
    }

    @Override
    public void pushVideoData(byte[] data, int parms1, int parms2){
        // Any exception, such as the RelativeLayout.LayoutParams cast failing under another parent
        // type, is caught and ignored, so that frame is not shown.
        try{
            configYuvData(data, parms1,parms2);
        }catch(Exception e){

        }

    }
}
