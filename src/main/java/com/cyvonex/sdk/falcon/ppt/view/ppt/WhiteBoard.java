/*
 * Stacks a slide image view and a stroke board from an inflated layout and forwards image, stroke,
 * clean and scroll calls to them. It owns a PPTShowPrestener built with this view, which is
 * detached when the view leaves its window.
 */
package com.cyvonex.sdk.falcon.ppt.view.ppt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.sdk.falcon.ppt.R;
import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;
import com.cyvonex.sdk.falcon.ppt.presener.PPTShowPrestener;

import java.util.Map;

/**
 * desc：ppt画板 , 包含2个view，一个 view 显示 ppt 的图片，另一个 view 显示笔记
 */
public class WhiteBoard extends FrameLayout {

    private PPTImageView screen;
    private DrawingBoard drawingBoard;
    /**
     * Created in init and handed out by getPresenter.
     */
    private PPTShowPrestener pptShowPrestener;

    public WhiteBoard(Context context) {
        this(context, null);
    }

    public WhiteBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     * 初始化 ppt 的显示和 ppt 上面的画笔
     */
    private void init() {
        //加载 view
        LayoutInflater.from(getContext()).inflate(R.layout.jk_ppt_white_board_layout, this);
        // The layout must hold views with these ids of these types; another type throws
        // ClassCastException.
        screen = (PPTImageView) findViewById(R.id.screen);
        //画布
        drawingBoard = (DrawingBoard) findViewById(R.id.drawingBoard);
        //创建 presenter
        pptShowPrestener = new PPTShowPrestener(this);
    }

    /**
     * 清理ppt的图片和画笔
     */
    public void clean() {
        // Removes both the slide image and all strokes.
        screen.setImageDrawable(null);
        drawingBoard.clean();
    }

    /**
     * 清理 ppt 图片
     */
    public void cleanDrawable() {
        // Removes only the image; strokes stay.
        screen.setImageDrawable(null);
    }


    /**
     * 画线
     */
    public void draw(Map<String, PPTInfo.Line> book) {
        // See DrawingBoard.draw: an empty map clears all strokes.
        drawingBoard.draw(book);
    }

    /**
     * 跳转到上一页
     */
    public void last() {
    }

    /**
     * 跳转到下一页
     */
    public void next() {
    }


    /**
     * 显示ppt的图片
     */
    public void show(@NonNull Drawable drawable) {
        screen.setImageDrawable(drawable);
    }

    /**
     * One virtual offset drives both layers so the image and its strokes scroll together.
     */
    public void scroll(int outsideY) {
        screen.setScrollHeight(outsideY);
        drawingBoard.scroll(outsideY);
    }

    /**
     * 获取 presenter
     */
    public PPTShowPrestener getPresenter() {
        return pptShowPrestener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching lets the presenter drop its link to this view once it is off screen.
        if(pptShowPrestener!=null){
            pptShowPrestener.detachView();
        }
    }
}
