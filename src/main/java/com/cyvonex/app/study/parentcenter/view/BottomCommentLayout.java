/*
 * Renders the comment preview under a shared parent-center item: setComments stores the model,
 * hides the view for peak items, and otherwise shows either a tap-to-comment prompt or at most two
 * comment rows. Tapping a row records an analytics event, opens the model's jump link with the
 * comment id as a replyId parameter, then forwards the click to an external listener. Tapping the
 * prompt overlays a CommentInputLayout on the activity's content view, and a successful publish
 * swaps in one local comment and refreshes the nearest RecyclerView's adapter. The tracking source
 * is read from an ancestor's tag when the view attaches.
 */
package com.cyvonex.app.study.parentcenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.ViewGroupUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel.Comment;

import app.tracking3.ParentTracking;

import java.util.ArrayList;
import java.util.List;

import app.nav.RouterManager;

import account.AccountManager2;

import ui.DensityUtils;

public class BottomCommentLayout extends FrameLayout {

    /**
     * Comments from the model last passed to setComments; null when that model was null.
     */
    private List<Comment> commentList;
    private View noCommentLayout;
    private ViewGroup commentsLayout;
    private View.OnClickListener mOnCommentClickListener;
    /**
     * Model from the last setComments call; click handlers and the publish callback read it when
     * they run, so they act on the current model, not the one present when the row was built.
     */
    private ParentCenterShareModel parentCenterShareModel;

    /**
     * Tracking source found on an ancestor tag in onAttachedToWindow; stays null until such a tag
     * is found and is also handed to the input overlay.
     */
    private String source;

    public BottomCommentLayout(@NonNull Context context) {
        this(context, null);
    }

    public BottomCommentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomCommentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomCommentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(context).inflate(R.layout.m_study_layout_bottom_comment, this, true);

        noCommentLayout = findViewById(R.id.no_comment_view);
        noCommentLayout.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                startWriteComment();
                // Runs after startWriteComment; tracking is skipped when parentCenterShareModel is
                // not set.
                if (parentCenterShareModel != null) {
                    ParentTracking.trackArticleReplyClickAlt(getContext(), source, parentCenterShareModel.id, parentCenterShareModel.themeId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commentsLayout = findViewById(R.id.layout_comments);
    }

    private void onNoComment() {
        noCommentLayout.setVisibility(VISIBLE);
        commentsLayout.setVisibility(GONE);
    }

    /**
     * Precondition: commentList is non-null and non-empty, which setComments checks before calling
     * this.
     */
    private void onShowComment() {

        noCommentLayout.setVisibility(GONE);
        commentsLayout.setVisibility(VISIBLE);

        // Without this, binding the same view to a new model would stack rows from earlier calls.
        commentsLayout.removeAllViews();

        // With five comments, count is 2 and rows are built for indexes 0 and 1 only.
        int count = Math.min(commentList.size(), 2);
        for (int i = 0; i < count; i++) {
            // Each row's click handler captures its own comment, so each row links with its own
            // id.
            Comment comment = commentList.get(i);
            BottomCommentItemLayout itemView = new BottomCommentItemLayout(getContext());
            itemView.setComment(comment);
            itemView.setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {

                    if (parentCenterShareModel != null) {
                        ParentTracking.trackArticleReplyClick(getContext(), source, parentCenterShareModel.id, parentCenterShareModel.themeId);

                        String jumpDeeplink = parentCenterShareModel.jumpLink;

                        if (jumpDeeplink != null) {

                            try {
                                String link = jumpDeeplink;
                                // appendQueryParameter encodes the id and keeps any existing
                                // query; a comment with no id opens the plain link.
                                if (comment.id != null) {
                                    link = Uri.parse(jumpDeeplink).buildUpon().appendQueryParameter("replyId", comment.id).build().toString();
                                }

                                // Any exception from parsing or routing is swallowed, so the click
                                // still reaches the external listener below.
                                RouterManager.getInstance().buildPostcard(link).navigation(v.getContext());
                            } catch (Exception ignore) {

                            }
                        }

                    }

                    // The external listener runs on every row click, whether or not a model or
                    // link exists.
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Rows after the first get a 4dp gap above them, so two rows share one gap.
            int topMargin;
            if (i == 0) {
                topMargin = 0;
            } else {
                topMargin = DensityUtils.dp2px(getContext(), 4);
            }

            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = topMargin;
            commentsLayout.addView(itemView, lp);
        }

        //在下一次layout后
        if (commentsLayout.getChildCount() > 0) {
            // Child rectangles are only meaningful once the rows just added have been measured and
            // laid out, hence the post.
            commentsLayout.post(new Runnable() {
                @SuppressLint("RestrictedApi")
                @Override
                public void run() {
                    // The delegate is installed on this view's parent, so each row's rectangle is
                    // computed in the parent's coordinates, where the parent's touch delegate
                    // receives events.
                    ViewGroup parent = ((ViewGroup) getParent());

                    // The empty bounds given to the base class are never used for hit testing,
                    // because onTouchEvent is overridden to consult only the added delegates.
                    TouchDelegateGroup touchDelegateGroup = new TouchDelegateGroup(new Rect(), commentsLayout);
                    for (int i = 0; i < commentsLayout.getChildCount(); i++) {
                        View child = commentsLayout.getChildAt(i);
                        Rect rect = new Rect();

                        ViewGroupUtils.getDescendantRect(parent, child, rect);
                        //扩大10dp的触摸区域
                        int ex = -DensityUtils.dp2px(getContext(), 10);

                        // A negative inset grows the rectangle on every side; if 10dp is 30px, a
                        // row at (0, 50, 300, 90) becomes (-30, 20, 330, 120).
                        rect.inset(ex, ex);

                        TouchDelegate delegate = new TouchDelegate(rect, child);
                        touchDelegateGroup.addDelegate(delegate);
                    }
                    // A view holds one touch delegate, so this replaces whatever delegate the
                    // parent had, including one from an earlier call here.
                    parent.setTouchDelegate(touchDelegateGroup);
                }
            });
        }
    }

    /**
     * Binding entry point, called with each new model; null shows the no-comment prompt.
     */
    public void setComments(ParentCenterShareModel parentCenterShareModel) {

        if (parentCenterShareModel != null) {
            commentList = parentCenterShareModel.comments;
        } else {
            commentList = null;
        }
        // Stored before the peak check so the fields always reflect the latest call, even when the
        // view is then hidden.
        this.parentCenterShareModel = parentCenterShareModel;
        //巅峰数据不渲染评论
        if (parentCenterShareModel != null && parentCenterShareModel.peak) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);


        if (commentList == null || commentList.size() == 0) {

            onNoComment();
        } else {
            onShowComment();
        }
    }

    /**
     * Walks up the ancestors to the activity's content view and adds the input there at full size;
     * with no such ancestor nothing is shown.
     */
    private void startWriteComment() {
        ViewParent parent = getParent();

        FrameLayout viewContent = null;

        while (parent != null && parent instanceof View) {
            if (((View) parent).getId() == android.R.id.content) {
                viewContent = ((FrameLayout) parent);
                break;
            }
            parent = parent.getParent();
        }

        if (viewContent != null) {
            CommentInputLayout inputLayout = new CommentInputLayout(getContext());
            // Passes the tracking source on through the same tag key that onAttachedToWindow
            // searches for.
            inputLayout.setTag(R.id.m_study_source_parent_center_share, source);
            viewContent.addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            inputLayout.setData(parentCenterShareModel);

            inputLayout.setOnCommentPublishListener(new CommentInputLayout.OnCommentPublishListener() {
                @Override
                public void onPublishSuccess(String comment) {
                    // The published text replaces the whole comment list with one locally built
                    // comment and the reply count becomes one, without re-reading any data.
                    ArrayList<Comment> comments = new ArrayList<>();
                    Comment newComment = new Comment();
                    newComment.content = comment;
                    // The name is the current user's nickname followed by a fixed suffix.
                    newComment.showName = AccountManager2.getInstance(getContext()).getNickName(AccountManager2.getInstance(getContext()).getUid()) + "家长";
                    comments.add(newComment);
                    parentCenterShareModel.comments = comments;
                    parentCenterShareModel.replyNum = "1";

                    ViewParent parent = getParent();

                    RecyclerView recyclerView = null;

                    // Finds the nearest RecyclerView among all ancestors; when none exists the
                    // model is updated but nothing here refreshes the display.
                    while (parent != null) {
                        if (parent instanceof RecyclerView) {
                            recyclerView = ((RecyclerView) parent);
                            break;
                        }
                        parent = parent.getParent();
                    }
                    if (recyclerView != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

    }

    public void setOnCommentClickListener(OnClickListener l) {
        mOnCommentClickListener = l;
    }

    /**
     * The nearest ancestor carrying the source tag wins, and String.valueOf turns its object into
     * text; with no such ancestor, source keeps its previous value.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();

        while (parent != null && parent instanceof View) {
            Object sourceObject = ((View) parent).getTag(R.id.m_study_source_parent_center_share);
            if (sourceObject != null) {
                source = String.valueOf(sourceObject);
                break;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Touch delegate that passes events to several delegates, letting one parent enlarge the hit
     * areas of several rows at once.
     */
    public class TouchDelegateGroup extends TouchDelegate {
        public List<TouchDelegate> delegates = new ArrayList<>();

        /**
         * Constructor used to construct the TouchDelegate.
         *
         * @param bounds        Bounds in local coordinates of the containing view that should
         *                      be mapped to the delegate view. This rect is used for initial
         *                      hit testing.
         * @param delegateGroup The child view that should receive motion
         *                      events.
         */
        public TouchDelegateGroup(Rect bounds, View delegateGroup) {
            super(bounds, delegateGroup);
        }

        public void addDelegate(TouchDelegate delegate) {
            delegates.add(delegate);
        }

        /**
         * Delegates are tried in the order added and the first that handles the event stops the
         * loop, so where enlarged areas overlap the earlier row wins; returns false when none
         * handles it or the list is empty.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean res = false;
            for (TouchDelegate delegate : delegates) {
                if (delegate != null) {
                    res = delegate.onTouchEvent(event);
                }
                if (res) {
                    break;
                }
            }
            return res;
        }
    }
}
