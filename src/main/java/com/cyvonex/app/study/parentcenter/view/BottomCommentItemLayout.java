/*
 * Shows one comment as a row of two text views: the poster's display name followed by a colon, and
 * the trimmed comment text. The constructors inflate the row's layout into this view and keep both
 * text views, which setComment then fills.
 */
package com.cyvonex.app.study.parentcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel.Comment;

public class BottomCommentItemLayout extends LinearLayout {
    private TextView nameView;
    private TextView commentView;

    public BottomCommentItemLayout(Context context) {
        this(context, null);
    }

    public BottomCommentItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomCommentItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here; inflating with attach set to true adds the layout's
     * children directly to this view, so the lookups below find them.
     */
    public BottomCommentItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(context).inflate(R.layout.m_study_layout_bottom_comment_item, this, true);

        nameView = findViewById(R.id.name);
        commentView = findViewById(R.id.comment);
    }

    /**
     * A null comment leaves the previous text in place; a null name or content is shown as empty
     * instead of the literal text null.
     */
    public void setComment(Comment comment) {
        if (comment == null) {
            return;
        }


        String name = comment.showName;
        if (name == null) {
            name = "";
        }

        String commentStr = comment.content;
        if (commentStr == null) {
            commentStr = "";
        }


        nameView.setText(name + "：");
        // Only the content is trimmed, so whitespace around the name is kept.
        commentView.setText(commentStr.trim());
    }
}
