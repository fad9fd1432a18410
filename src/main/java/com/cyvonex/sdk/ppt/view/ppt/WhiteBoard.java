/*
 * Holds the slide image view and two drawing layers from one inflated layout and keeps them in
 * step. draw, clean and scroll are passed to each layer that handles them. Local strokes reach the
 * caller only through the listener set on the local layer. The view also owns a PPTShowPrestener
 * built with itself, which is detached when the view leaves the window.
 */
package com.cyvonex.sdk.ppt.view.ppt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.sdk.ppt.R;
import com.cyvonex.sdk.ppt.interfaces.SCDrawLineListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.ppt.presener.PPTShowPrestener;

import java.util.Map;

/**
 * PPT 绘制画板
 */

public class WhiteBoard extends FrameLayout {
    private PPTImageView screen;
    private PPTShowPrestener pptShowPrestener;
    private DrawingBoard drawingBoard;
    private SelfDrawingBoard selfDrawingBoard;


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

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.white_board_layout, this);
        screen = findViewById(R.id.screen);
        drawingBoard = findViewById(R.id.drawingBoard);
        selfDrawingBoard = findViewById(R.id.selfDrawingBoard);
        pptShowPrestener = new PPTShowPrestener(this);
    }

    public void next() {
    }

    public void last() {
    }

    /**
     * The local layer acts only on an empty map, clearing its own strokes along with the remote
     * ones.
     */
    public void draw(Map<String, PPTInfo.Line> lines) {
        drawingBoard.draw(lines);
        selfDrawingBoard.draw(lines);
    }

    public void clean() {
        // Unlike cleanDrawable, this also clears both drawing layers.
        screen.setImageDrawable(null);
        drawingBoard.clean();
        selfDrawingBoard.clean();
    }

    public void setDrawLineListener(SCDrawLineListener listener) {
        selfDrawingBoard.setSCDrawLineListener(listener);
    }

    public void show(@NonNull Drawable drawable) {
        screen.setImageDrawable(drawable);
    }

    public PPTShowPrestener getPresenter(){
        return pptShowPrestener;
    }

    /**
     * 清除图片
     */
    public void cleanDrawable() {
        screen.setImageDrawable(null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pptShowPrestener != null) {
            pptShowPrestener.detachView();
        }
    }


    public void scroll(int scrolledY) {
        // The same virtual offset goes to all three layers, so the image and the strokes move
        // together.
        screen.setScrollHeight(scrolledY);
        drawingBoard.scroll(scrolledY);
        selfDrawingBoard.scroll(scrolledY);
    }

}
