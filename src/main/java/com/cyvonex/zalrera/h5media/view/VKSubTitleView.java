/*
 * Two-line subtitle view that inflates a layout with two text views, both given a text shadow.
 * Text reaching setTitle, directly or joined from ExoPlayer cues by setCues, is split at the first
 * newline: the part before goes to the first view and the rest to the second, and a view is hidden
 * when its part is empty. The last text is kept in mSubText so setDismissSubtitle can reapply it
 * when the show flag changes; while that flag is false, as it is until set, both views stay
 * hidden.
 */
package com.cyvonex.zalrera.h5media.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.com.cyvonex.zalrera.media.R;

import com.google.android.exoplayer2.text.Cue;
import com.google.common.collect.ImmutableList;
import com.cyvonex.zalrera.media.utils.TextShadowUtils;

public class VKSubTitleView extends LinearLayoutCompat {


    private TextView mFirstTitle;
    private TextView mSecondTitle;
    //仅仅用于内部逻辑判断
    private String mSubText = "";

    public VKSubTitleView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 不显示
     */
    private void goneSubtitle(int gone) {
        mFirstTitle.setVisibility(gone);
        mSecondTitle.setVisibility(gone);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dk_media_media_subtitle_view, this, true);
        mFirstTitle = findViewById(R.id.first_title);
        mSecondTitle = findViewById(R.id.second_title);
        TextShadowUtils.applyTextShadow(mFirstTitle);
        TextShadowUtils.applyTextShadow(mSecondTitle);
    }

    public TextView getFirstTitle() {
        return mFirstTitle;
    }

    public TextView getSecondTitle() {
        return mSecondTitle;
    }

    public void setCues(ImmutableList<Cue> cues) {
        StringBuilder html = new StringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                // Cue texts are joined with no separator, and toString keeps only their
                // characters, not any styling.
                html.append(cue.text);
            }
        }
        setTitle(html.toString());
    }

    private boolean showSubtitle;

    /**
     * @param dismissSubtitle 是否展示歌词
     */
    public void setDismissSubtitle(boolean dismissSubtitle) {
        // True shows subtitles despite the parameter name; the stored text is run through setTitle
        // again so the change applies at once.
        showSubtitle = dismissSubtitle;
        setTitle(mSubText);
    }

    public void setTitle(String title) {
        mSubText = title;
        if ((TextUtils.isEmpty(mSubText) || !showSubtitle)) {
            goneSubtitle(GONE);
            return;
        }
        String firstText = "";
        String secondText = "";
        // Only the first newline splits; e.g. "a\nb\nc" gives "a" and "b\nc".
        int index = mSubText.indexOf("\n");
        if (index >= 0) {
            firstText = mSubText.substring(0, index);
            secondText = mSubText.substring(index + 1);
        } else {
            firstText = mSubText;
        }

        if (!TextUtils.isEmpty(firstText)) {
            mFirstTitle.setVisibility(View.VISIBLE);
            mFirstTitle.setText(firstText);
        } else {
            mFirstTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(secondText)) {
            mSecondTitle.setText(secondText);
            mSecondTitle.setVisibility(View.VISIBLE);
        } else {
            mSecondTitle.setVisibility(View.GONE);
        }
    }

    public VKSubTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VKSubTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
