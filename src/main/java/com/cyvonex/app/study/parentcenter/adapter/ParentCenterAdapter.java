/*
 * Binds the rows of a parent-center list, using the adapter-wide viewType to pick one of two
 * layouts: plain articles (ParentCenterModel) or parent-share posts (ParentCenterShareModel) on
 * the share, theme and publish pages. getItemViewType hands the same type to every row, so
 * getLayoutId and convert always take the same branch for a given adapter. The share path fans out
 * into small bind helpers for the counts, title spans, body text, rank badge, like state, audit
 * badge, media grid and vote view; several of them write back into the model. Clicks route through
 * navigateToJumpLink or the router and record the item id in clickedId, while likedPositions
 * tracks which adapter positions are liked.
 */
package com.cyvonex.app.study.parentcenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterTabModel;
import com.cyvonex.app.study.parentcenter.view.BottomCommentLayout;
import com.cyvonex.app.study.parentcenter.view.ParentCenterVoteView;
import com.cyvonex.app.study.parentcenter.view.ShowAllTextView;
import com.cyvonex.app.study.view.TagTextView;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import imageload.ImageTransitions;

import image.DrawableTarget;

import app.tracking3.ParentTracking;

import ui.DensityUtils;

import app.parentcenter.ParentCenterRepository;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.nav.RouterManager;

import account.AccountManager;

public class ParentCenterAdapter extends MultiTypeAdapter {


    //0 全部文章  1 亲子分享
    public int viewType;
    /**
     * May be null; every place that reads its name substitutes "4" in that case.
     */
    public ParentCenterTabModel tabModel;
    /**
     * Adapter positions whose items are currently liked, kept in step with each model's thumbUp by
     * bindLikeCount and onLikeClick.
     */
    public ArrayList<Integer> likedPositions = new ArrayList<>();
    /**
     * Id of the last item the user navigated from or opened comments on, set through setClickedId
     * and read back through getClickedId.
     */
    public int clickedId = 0;

    public ParentCenterAdapter(Context context, ArrayList arrayList, ParentCenterTabModel tabModel, int viewType) {
        super(context, arrayList);
        this.tabModel = tabModel;
        this.viewType = viewType;
    }

    /**
     * Share, theme and publish pages use the share-post layout; the original type and any other
     * value use the article layout.
     */
    @Override
    public int getLayoutId(int viewType) {
        if (viewType == PageType.TYPE_PARENT_SHARE.value || viewType == PageType.PARENT_SHARE_THEME.value || viewType == PageType.PARENT_SHARE_PUBLISH.value) {
            return R.layout.m_study_layout_item_parentcenter_parentshare;
        } else {
            return R.layout.m_study_layout_item_parentcenter;
        }
    }

    @Override
    public void convert(ViewHolder viewHolder, int viewType, Object data) {
        // The same three types as in getLayoutId, so the data cast here matches the layout that
        // was inflated.
        if (viewType == PageType.TYPE_PARENT_SHARE.value || viewType == PageType.PARENT_SHARE_THEME.value || viewType == PageType.PARENT_SHARE_PUBLISH.value) {
            bindParentShareItem(viewHolder, viewType, (ParentCenterShareModel) data);
        } else {
            //原生文章内容
            ParentCenterModel model = (ParentCenterModel) data;
            bindOriginalItem(viewHolder, model);
        }
    }

    /**
     * Fills an article row: title, date, cover image, tag chips, an optional pinned badge, a hit
     * counter and a bottom margin that only the last row gets.
     */
    public final void bindOriginalItem(ViewHolder viewHolder, ParentCenterModel model) {
        //绑定文章标题
        viewHolder.setText(R.id.txv_parent_center_title, model.title);

        //绑定文章发布时间
        viewHolder.setText(R.id.txv_parent_center_date, model.createTimeStr);

        //绑定文章封面图
        String imgUrl = model.thumbnail;
        ImageView coverView = (ImageView) viewHolder.getView(R.id.m_study_imageview);
        // The grey fill is set before the load so that a reused row does not keep showing the
        // previous item's cover while the new one loads.
        coverView.setImageDrawable(new ColorDrawable(Color.parseColor("#E5E5E5")));
        try {
            // A null thumbnail is passed as an empty string; any exception thrown while starting
            // the load is swallowed, which leaves the grey fill in place.
            Glide.with(mContext).asBitmap().load(imgUrl==null?"":imgUrl).placeholder(R.drawable.m_study_icon_default).error(R.drawable.m_study_icon_default).into(new DrawableTarget<Bitmap>() {
                @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        coverView.setImageBitmap(resource);
                    }
                });
        } catch (Exception ignored) {
        }

        //文章标签
        LinearLayout ll_tag_layout = (LinearLayout) viewHolder.getView(R.id.ll_tag_layout);
        // Rows are recycled, so the old chips must be cleared first or each bind would append to
        // the previous item's tags.
        ll_tag_layout.removeAllViews();
        if (model.tag != null) {
            for (int i = 0; i < model.tag.size(); i++) {
                ParentCenterModel.Tag tag = model.tag.get(i);
                if (!TextUtils.isEmpty(tag.name)) {
                    TagTextView tag_TextView = new TagTextView(mContext);
                    tag_TextView.setTagText(tag.name);
                    ll_tag_layout.addView(tag_TextView);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The margin keys on the index i in model.tag; index 0 gets 0dp and every
                    // later index gets 6dp.
                    if (i == 0) {//如果是第一个 margin 为0
                        layoutParams.leftMargin = DensityUtils.dp2px(mContext, 0);
                    } else {
                        layoutParams.leftMargin = DensityUtils.dp2px(mContext, 6);
                    }
                    tag_TextView.setLayoutParams(layoutParams);
                }
            }
        }


        //设置置顶内容。
        TextView txv_top_tag = (TextView) viewHolder.getView(R.id.txv_top_tag);
        // The pinned badge shows only when a reason name exists; its color comes from reasonColor,
        // falling back to the orange default when that is empty.
        if (TextUtils.isEmpty(model.toppingReasonName)) {
            txv_top_tag.setVisibility(View.GONE);
        } else {
            txv_top_tag.setVisibility(View.VISIBLE);
            txv_top_tag.setText(model.toppingReasonName);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The radii are x,y pairs in the order top-left, top-right, bottom-right, bottom-left,
            // so only the bottom-right corner is rounded to 8dp.
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, DensityUtils.dp2px(mContext, 8), DensityUtils.dp2px(mContext, 8), 0, 0});
            if (TextUtils.isEmpty(model.reasonColor)) {
                gradientDrawable.setColor(Color.parseColor("#FF6422"));
            } else {
                gradientDrawable.setColor(Color.parseColor(model.reasonColor));
            }
            txv_top_tag.setBackground(gradientDrawable);
        }
        //设置点击人数
        TextView txv_top_hits = (TextView) viewHolder.getView(R.id.txv_top_hits);
        // Zero or negative hits hide the counter; for example, 25600 shows as "2.6W" through
        // formatCount, and 9999 shows as "9999".
        if (model.hits <= 0) {
            txv_top_hits.setVisibility(View.GONE);
        } else {
            txv_top_hits.setVisibility(View.VISIBLE);
            if (model.hits >= 10000) {
                txv_top_hits.setText(formatCount(model.hits) + "W");
            } else {
                txv_top_hits.setText(String.valueOf(model.hits));
            }
            GradientDrawable hitsBackground = new GradientDrawable();
            // Only the top-left corner is rounded here, the opposite corner from the pinned badge.
            hitsBackground.setCornerRadii(new float[]{DensityUtils.dp2px(mContext, 8), DensityUtils.dp2px(mContext, 8), 0, 0, 0, 0, 0, 0});

            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(), R.drawable.m_study_parentcenter_share_watch_white));
            // setCompoundDrawables draws at the drawable's own bounds, so the 12dp square must be
            // set first or the eye icon would not size correctly.
            drawable.setBounds(0, 0, DensityUtils.dp2px(mContext, 12), DensityUtils.dp2px(mContext, 12));
            hitsBackground.setColor(Color.parseColor("#80000000"));
            //添加图片左边
            txv_top_hits.setCompoundDrawables(drawable, null, null, null);
            txv_top_hits.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 4));
            txv_top_hits.setBackground(hitsBackground);
        }


        //设置点击跳转
        viewHolder.itemView.setOnClickListener(v -> {
            // The model is captured per bind, so a recycled row always opens the item it currently
            // shows.
            onOriginalItemClick(model,v);
        });

        //设置每个条目之间的间距
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // indexOf finds the first item equal to the model, so only the last entry of mData gets
        // the 20dp gap below it; every other row is reset to 0 because recycled params keep old
        // values.
        if (mData.indexOf(model) == mData.size() - 1) {
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 20);
        } else {
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 0);
        }

        viewHolder.itemView.setLayoutParams(layoutParams);


    }


    /**
     * Fills a share-post row. The background, margins and visibility toggles are set on every bind
     * because recycled views keep earlier state; a null model leaves the row untouched.
     */
    public final void bindParentShareItem(ViewHolder viewHolder, int viewType, ParentCenterShareModel data) {
        if (data == null) return;

        //无论什么情况需要设置背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#FFFFFFFF"));
        ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();

        float[] floats;
        // Theme pages draw flat, square rows with no top gap; other pages use a 12dp top gap and
        // 8dp on all four corners, since the eight floats are four x,y radius pairs.
        if (viewType == PageType.PARENT_SHARE_THEME.value) {
            ll.topMargin = 0;
            floats = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        } else {
            //顶部间距12dp，四角圆角8dp
            int gradeSize = DensityUtils.dp2px(mContext, 8);
            ll.topMargin = DensityUtils.dp2px(mContext, 12);
            floats = new float[]{gradeSize, gradeSize, gradeSize, gradeSize, gradeSize, gradeSize, gradeSize, gradeSize};
        }
        gradientDrawable.setCornerRadii(floats);
        viewHolder.itemView.setBackground(gradientDrawable);

        viewHolder.setText(R.id.m_study_name, data.publisherName);

        //发布者类型
        if (!TextUtils.isEmpty(data.publisherType) && data.publisherType.equals("1")) {
            // Only a publisherType of exactly "1" shows the mark next to the name.
            viewHolder.setVisible(R.id.m_study_imageview_v, true);
        } else {
            viewHolder.setVisible(R.id.m_study_imageview_v, false);
        }

        //获取头像
        try {
            ImageView imageView = (ImageView) viewHolder.getView(R.id.m_study_imageview);
            String imgUrl = data.avatar;
            imageView.setImageDrawable(new ColorDrawable(Color.parseColor("#E5E5E5")));
            // The avatar is center-cropped and then cut to a circle; a null URL is passed as an
            // empty string, and exceptions are swallowed so a failed load never breaks the bind.
            Glide.with(mContext).load(imgUrl==null?"":imgUrl).centerCrop().placeholder(R.drawable.m_study_icon_circle_default).error(R.drawable.m_study_icon_circle_default).transition(ImageTransitions.defaultTransition()).transform(new GlideCircleTransform(mContext)).into(imageView);
        } catch (Exception ignored) {
        }

        viewHolder.setText(R.id.m_study_date, data.publishTime);
        TextView m_study_description = (TextView) viewHolder.getView(R.id.m_study_description);
        m_study_description.setText(data.studyLengthWithOutStyle);

        //设置分享数
        bindShareCount(viewHolder, data);
        //设置评论数
        bindReplyCount(viewHolder, data);
        //设置点击数
        bindWatchCount(viewHolder, data);
        //设置标题
        bindTitle(viewHolder, viewType, data);
        //设置正文
        bindContent(viewHolder, data);
        //设置第一二三的标签
        bindRankIcon(viewHolder, data);
        //设置喜欢数
        bindLikeCount(viewHolder, data);
        //审核状态
        bindExamineStatus(viewHolder, data);
        //图片 视频
        bindImageList(viewHolder, data, viewType);
        //投票
        bindVoteView(viewHolder, data);
        // A tap anywhere on the card goes through navigateToJumpLink, which does nothing when the
        // item has no jump link.
        viewHolder.setOnClickListener(R.id.ctl_parentshare_item, v -> {
            onShareItemClick(data,v);
        });

        if (viewType == PageType.PARENT_SHARE_THEME.value) {
            viewHolder.setVisible(R.id.item_decoration, true);
        } else {
            viewHolder.setVisible(R.id.item_decoration, false);
        }
        BottomCommentLayout bottomCommentLayout = (BottomCommentLayout) viewHolder.getView(R.id.bottomCommentLayout);
        // The comment strip gets the whole model; tapping its comment action only records the item
        // id in clickedId.
        bottomCommentLayout.setComments(data);
        bottomCommentLayout.setOnCommentClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // data.id must be numeric text, because it goes through Integer.parseInt here and
                // in the other click paths.
                setClickedId(Integer.parseInt(data.id));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setClickedId(int clickedId) {
        this.clickedId = clickedId;
    }

    /**
     * Builds the title as a single spannable: an optional weight icon, then a clickable "#theme#"
     * segment followed by two spaces, then the clickable title text.
     */
    public final void bindTitle(ViewHolder viewHolder, int viewType, ParentCenterShareModel data) {
        //正文标题
        SpannableStringBuilder span = new SpannableStringBuilder();
        //热门精选
        if (data.weightType == 1) {
            // weightType 1 puts a 13x13dp icon in front of the title, and weightType 2 a 20x13dp
            // one; other values add nothing. The decoded source bitmap is released once it has
            // been scaled.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.m_study_parent_center_hot_jing);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, DensityUtils.dp2px(mContext, 13), DensityUtils.dp2px(mContext, 13), true);
            bitmap.recycle();
            ImageSpan imageSpan = new ImageSpan(mContext, scaledBitmap, ImageSpan.ALIGN_BASELINE);
            String blank = "  ";
            span.append(blank);
            // blank.length() - 1 is 1, so the image covers only the first of the two spaces, and
            // the second space keeps a gap before the text.
            span.setSpan(imageSpan, 0, blank.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (data.weightType == 2) {
            //精选置顶
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.m_study_parent_center_hot_zhiding);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, DensityUtils.dp2px(mContext, 20), DensityUtils.dp2px(mContext, 13), true);
            bitmap.recycle();
            ImageSpan imageSpan = new ImageSpan(mContext, scaledBitmap, ImageSpan.ALIGN_BASELINE);
            String blank = "  ";
            span.append(blank);
            span.setSpan(imageSpan, 0, blank.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        if (!TextUtils.isEmpty(data.theme)) {
            ClickableSpan themeClickableSpan = new ClickableSpan() {

                @SensorsDataInstrumented
                @Override
                public void onClick(@NonNull View widget) {
                    // On theme pages the theme tag behaves like tapping the post itself; elsewhere
                    // it opens that theme's content page, but only when a themeId is present.
                    if (viewType == PageType.PARENT_SHARE_THEME.value) {
                        navigateToJumpLink(data);
                    } else if (!TextUtils.isEmpty(data.themeId)) {
                        setClickedId(Integer.parseInt(data.id));
                        RouterManager.getInstance().buildPostcard("/app/parentcenter/themecontent")
                                .withString("themeId", data.themeId)
                                .navigation(mContext);
                        ParentTracking.trackTopic2Click(mContext, data.themeId);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    if (viewType == PageType.PARENT_SHARE_THEME.value) {
                        //黑色
                        ds.setColor(mContext.getResources().getColor(R.color.lib_framework_black_2F3338));
                    } else {
                        ds.setColor(Color.parseColor("#FF3CACFF"));
                    }
                    ds.clearShadowLayer();
                    //不画下划线
                    ds.setUnderlineText(false);
                    // Clearing bgColor removes the highlight fill the span would otherwise draw,
                    // so the tag looks like plain colored text.
                    ds.bgColor = 0;
                }
            };
            int length = span.length();
            span.append("#" + data.theme + "#" + "  ");
            span.setSpan(themeClickableSpan, length, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Tapping the title navigates only when the post belongs to a theme (themeId not empty);
        // otherwise the click just reaches the tracking call.
        if (!TextUtils.isEmpty(data.title)) {
            ClickableSpan titleClickableSpan = new ClickableSpan() {
                @SensorsDataInstrumented
                @Override
                public void onClick(@NonNull View widget) {
                    if (!TextUtils.isEmpty(data.themeId)) {
                        navigateToJumpLink(data);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    //黑色
                    ds.setColor(mContext.getResources().getColor(R.color.lib_framework_black_2F3338));
                    ds.clearShadowLayer();
                    //不画下划线
                    ds.setUnderlineText(false);
                    ds.bgColor = 0;
                }
            };
            int length = span.length();
            span.append(data.title);
            span.setSpan(titleClickableSpan, length, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        TextView txv = (TextView) viewHolder.getView(R.id.m_study_title);
        // The view is hidden only when both title and theme are empty, so a weight icon alone
        // never makes it visible.
        if (TextUtils.isEmpty(data.title) && TextUtils.isEmpty(data.theme)) {
            txv.setVisibility(View.GONE);
        } else {
            txv.setVisibility(View.VISIBLE);
            // ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
            txv.setMovementMethod(LinkMovementMethod.getInstance());
            txv.setText(span);
        }

    }

    /**
     * Turns the reply count text into a label: text that is not a number or is negative becomes 0,
     * and values from 10000 up are shown in units of ten thousand, for example "123456" becomes
     * "12.3W评论".
     */
    public final void bindReplyCount(ViewHolder viewHolder, ParentCenterShareModel data) {
        int replyNum;
        try {
            replyNum = Integer.parseInt(data.replyNum);
        } catch (Exception e) {
            replyNum = 0;
        }

        if (replyNum < 0) {
            replyNum = 0;
        }
        if (replyNum < 10000) {
            viewHolder.setText(R.id.m_study_reply_count, replyNum + "评论");
        } else {
            viewHolder.setText(R.id.m_study_reply_count, formatCount(replyNum) + "W评论");
        }
    }

    /**
     * The numeric values are the view types that getItemViewType returns and that getLayoutId and
     * convert compare against; they match the 0 to 3 page modes held in viewType.
     */
    public static enum PageType {
        TYPE_ORIGINAL(0),
        TYPE_PARENT_SHARE(1),
        PARENT_SHARE_THEME(2),
        PARENT_SHARE_PUBLISH(3);
        public int value;

        PageType(int value) {
            this.value = value;
        }
    }

    /**
     * Same parsing and clamping as the reply count, for example "abc" becomes "0分享".
     */
    public final void bindShareCount(ViewHolder viewHolder, ParentCenterShareModel data) {
        int shareNum;
        try {
            shareNum = Integer.parseInt(data.shares);
        } catch (Exception e) {
            shareNum = 0;
        }

        if (shareNum < 0) {
            shareNum = 0;
        }
        if (shareNum < 10000) {
            viewHolder.setText(R.id.m_study_share_count, shareNum + "分享");
        } else {
            viewHolder.setText(R.id.m_study_share_count, formatCount(shareNum) + "W分享");
        }
    }

    /**
     * Same rules as the other counters, without a suffix word; for example "15000" shows as
     * "1.5W".
     */
    public final void bindWatchCount(ViewHolder viewHolder, ParentCenterShareModel data) {
        int clickNum;
        try {
            clickNum = Integer.parseInt(data.hits);
        } catch (Exception e) {
            clickNum = 0;
        }

        //处理点击数据
        if (clickNum < 0) {
            clickNum = 0;
        }
        if (clickNum < 10000) {
            viewHolder.setText(R.id.m_study_watch_count, clickNum + "");
        } else {
            viewHolder.setText(R.id.m_study_watch_count, formatCount(clickNum) + "W");
        }
    }

    /**
     * Normalizes the body text in place on the model, so later binds see the trimmed value; for
     * example "\nHi\n\n" becomes "Hi", and null becomes "".
     */
    public final void bindContent(ViewHolder viewHolder, ParentCenterShareModel data) {
        ShowAllTextView textView = (ShowAllTextView) viewHolder.getView(R.id.m_study_content);
        if (TextUtils.isEmpty(data.textContent)) {
            data.textContent = "";
        }
        // Since the text ends with a newline, lastIndexOf points at its last character, so each
        // pass removes exactly one trailing newline.
        while (data.textContent.endsWith("\n")) {
            data.textContent = data.textContent.substring(0, data.textContent.lastIndexOf("\n"));
        }
        // Only a single leading newline is removed, not a run of them.
        if (data.textContent.startsWith("\n")) {
            data.textContent = data.textContent.replaceFirst("\n", "");
        }

        //最多显示3行
        textView.setMaxShowLines(3);

        if (!TextUtils.isEmpty(data.textContent)) {
            textView.setVisibility(View.VISIBLE);
            textView.setMyText(data.textContent);
        } else {
            textView.setVisibility(View.GONE);
        }
        // A tap on the expand or collapse span of the body goes to the same jump link as the card.
        textView.setOnSpanClickListener(textView1 -> {
            onContentSpanClick(data,textView1);
        });
    }

    /**
     * The audit badge appears only on the publish page: audited 1 shows the approved icon, 0 the
     * refused icon, and any other value the pending icon.
     */
    public final void bindExamineStatus(ViewHolder viewHolder, ParentCenterShareModel data) {
        ImageView m_study_imageview_examine = (ImageView) viewHolder.getView(R.id.m_study_imageview_examine);
        if (this.viewType != PageType.PARENT_SHARE_PUBLISH.value) {
            m_study_imageview_examine.setVisibility(View.GONE);
        } else {
            m_study_imageview_examine.setVisibility(View.VISIBLE);
            if (data.audited == 1) {
                m_study_imageview_examine.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.m_study_parent_center_examine_abopt, null));
            } else if (data.audited == 0) {
                m_study_imageview_examine.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.m_study_parent_center_examine_refuse, null));
            } else {
                m_study_imageview_examine.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.m_study_parent_center_examine_doing, null));
            }
        }
    }

    public final void bindLikeCount(ViewHolder viewHolder, ParentCenterShareModel data) {
        //设置喜欢数量
        TextView likeTxv = (TextView) viewHolder.getView(R.id.m_study_like_count);
        // Keeps likedPositions in step with the model: a recorded position whose item is no longer
        // liked is removed, and a liked item records its position on every bind.
        if (likedPositions.contains(viewHolder.getAdapterPosition()) && !data.thumbUp) {
            // The Integer cast makes this call remove(Object) and drop the matching value; without
            // it, remove(int) would delete the entry at that index instead.
            likedPositions.remove((Integer) viewHolder.getAdapterPosition());
        }

        if (data.thumbUp) {
            likedPositions.add(viewHolder.getAdapterPosition());
        }

        if (data.thumbUp) {
            likeTxv.setSelected(true);
            likeTxv.setTextColor(Color.parseColor("#FF6422"));
        } else {
            likeTxv.setSelected(false);
            likeTxv.setTextColor(Color.parseColor("#666666"));
        }

        // Like the other counters, text that is not a number or is negative becomes 0, and values
        // from 10000 up are shown in units of ten thousand.
        int num;
        try {
            num = Integer.parseInt(data.likes);
        } catch (Exception e) {
            num = 0;
        }

        if (num < 0) {
            num = 0;
        }
        if (num < 10000) {
            likeTxv.setText(num + "");
        } else {
            likeTxv.setText(formatCount(num) + "W");
        }

        likeTxv.setOnClickListener(v -> {
            onLikeClick(likeTxv,data,viewHolder,v);
        });
    }

    /**
     * Divides by ten thousand and keeps at most one decimal using DecimalFormat's default
     * half-even rounding; for example 12345 gives "1.2", 10000 gives "1" and 19990 gives "2".
     * Callers append the "W".
     */
    public String formatCount(double num) {
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(num / 10000);
    }

    /**
     * Shows a gold, silver or bronze badge for the first three entries of mData, and only when the
     * item's showRank flag is set.
     */
    public final void bindRankIcon(ViewHolder viewHolder, ParentCenterShareModel data) {
        //设置第123的标签
        ImageView rankImageView = (ImageView) viewHolder.getView(R.id.m_study_rank);
        // The badge is hidden first, so a recycled row without a rank never keeps an old badge.
        rankImageView.setVisibility(View.GONE);
        if (data.showRank) {
            // The rank comes from the item's index in the data list, not from the holder's
            // position.
            int pos = mData.indexOf(data);
            switch (pos) {
                case 0:
                    rankImageView.setImageResource(R.drawable.m_study_parent_center_top1);
                    rankImageView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    rankImageView.setImageResource(R.drawable.m_study_parent_center_top2);
                    rankImageView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    rankImageView.setImageResource(R.drawable.m_study_parent_center_top3);
                    rankImageView.setVisibility(View.VISIBLE);
                    break;
                default:
                    rankImageView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public int getClickedId() {
        return clickedId;
    }

    /**
     * Shows up to three media tiles. Posts with votes hide the grid, because the vote view takes
     * that space instead.
     */
    public final void bindImageList(ViewHolder viewHolder, ParentCenterShareModel data, int viewType) {
        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.m_study_recyclerview);
        //设置图片
        if (data.voteDTOList != null && data.voteDTOList.size() != 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            if (data.videoCover != null && !TextUtils.isEmpty(data.videoCover.url)) {
                if (data.imageList == null) {
                    data.imageList = new ArrayList<>();
                }
                if (data.imageList.size() > 0) {
                    // The video cover is inserted at the front as a type 1 entry. Because the list
                    // is changed in place, this check stops a rebind from inserting it again when
                    // the first entry is already that cover.
                    if (data.imageList.get(0).type != 1 || !data.imageList.get(0).url.equals(data.videoCover.url)) {
                        data.videoCover.type = 1;
                        data.imageList.add(0, data.videoCover);
                    }
                } else {
                    data.videoCover.type = 1;
                    data.imageList.add(0, data.videoCover);
                }
            }
            if (data.imageList == null || data.imageList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                // More than one entry uses a three-column grid; a single entry gets a one-column
                // grid.
                recyclerView.setLayoutManager(data.imageList.size() > 1 ? new GridLayoutManager(mContext, 3) : new GridLayoutManager(mContext, 1));
                //超过3个时只传前3个，并带上总数
                if (data.imageList.size() > 3) {
                    // For example, with five entries the child adapter gets the first three plus
                    // the total of 5; three or fewer entries are passed as they are with a total
                    // of 0.
                    int backupNum = data.imageList.size();
                    ArrayList smallList = new ArrayList(data.imageList.subList(0, 3));
                    recyclerView.setAdapter(new ParentShareItemImgAdapter(mContext, smallList, backupNum, viewType));
                } else {
                    recyclerView.setAdapter(new ParentShareItemImgAdapter(mContext, data.imageList, 0, viewType));

                }

                // Touches on the grid are handed to a ConstraintLayout parent and its result is
                // returned; with any other parent the touch is not consumed here.
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ViewParent parent = recyclerView.getParent();
                        if (parent instanceof ConstraintLayout) {
                            return ((ConstraintLayout) parent).onTouchEvent(event);
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * The vote view appears only on share or theme pages, and only when the post carries at least
     * one vote entry.
     */
    public final void bindVoteView(ViewHolder viewHolder, ParentCenterShareModel data) {
        ParentCenterVoteView voteView = (ParentCenterVoteView) viewHolder.getView(R.id.parent_center_vote_view);
        if ((this.viewType == PageType.TYPE_PARENT_SHARE.value || this.viewType == PageType.PARENT_SHARE_THEME.value)) {
            if (data.voteDTOList != null && data.voteDTOList.size() != 0) {
                voteView.setVisibility(View.VISIBLE);
                voteView.setModel(data);
            } else {
                voteView.setVisibility(View.GONE);
            }
        } else {
            voteView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when jumpLink is empty; otherwise it records the item as clicked, opens the
     * link, and sends the tracking event that matches the page mode.
     */
    public final void navigateToJumpLink(ParentCenterShareModel data) {
        if (!TextUtils.isEmpty(data.jumpLink)) {
            setClickedId(Integer.parseInt(data.id));
            RouterManager.getInstance().buildPostcard(data.jumpLink).navigation();
            if (this.viewType == PageType.PARENT_SHARE_THEME.value) {
                ParentTracking.trackTopicArticleClick(mContext, data.themeId);
            } else if (this.viewType == PageType.PARENT_SHARE_PUBLISH.value) {
                ParentTracking.trackArticleClick(mContext, data.id, data.title);
            } else {
                // The share page reports the tab name, with "4" when no tab model was given,
                // together with the theme.
                ParentTracking.trackArticleClickTyped(mContext, data.id, tabModel != null ? tabModel.name : "4", data.theme);
            }
        }
    }



    /**
     * position is ignored: every row of one adapter gets the type that matches viewType, and
     * unknown values fall back to TYPE_ORIGINAL.
     */
    @Override
    public int getItemViewType(int position) {
        if (viewType == 0) {
            return PageType.TYPE_ORIGINAL.value;
        } else if (viewType == 1) {
            return PageType.TYPE_PARENT_SHARE.value;
        } else if (viewType==2){
            return PageType.PARENT_SHARE_THEME.value;
        }else if (viewType==3){
            return PageType.PARENT_SHARE_PUBLISH.value;
        }
        return PageType.TYPE_ORIGINAL.value;
    }

    /**
     * Card tap handler; the tracking call runs whether or not navigation happened.
     */
    @SensorsDataInstrumented
    private void onShareItemClick(ParentCenterShareModel data, View v) {
        navigateToJumpLink(data);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onContentSpanClick(ParentCenterShareModel data, View view) {
        navigateToJumpLink(data);
    }

    /**
     * Toggles the like from the view's selected state, which bindLikeCount set from thumbUp. It
     * updates the model, the count and likedPositions locally before asking the repository to
     * record the change for the current user.
     */
    @SensorsDataInstrumented
    private void onLikeClick(TextView likeTxv, ParentCenterShareModel data, ViewHolder viewHolder, View view) {
        if (likeTxv.isSelected()) {
            //取消喜欢
            likeTxv.setSelected(false);
            likeTxv.setTextColor(Color.parseColor("#666666"));
            data.thumbUp = false;
            // As in bindLikeCount, the cast removes the position value rather than an index.
            likedPositions.remove((Integer) viewHolder.getAdapterPosition());
            // As in the like branch, a likes value that is not numeric leaves the count at 0.
            int num = 0;
            try {
                num = Integer.parseInt(data.likes) - 1;
            } catch (Exception e) {

            }
            data.likes = String.valueOf(num);
            if (num < 10000) {
                likeTxv.setText(String.valueOf(num));
            } else {
                likeTxv.setText(formatCount(num) + "W");
            }
            // The server call is made after the local update, so the row already shows the new
            // state while the request is sent.
            ParentCenterRepository.getInstance().thumbUp(AccountManager.getInstance(mContext).getUserId(), data.id, false);
            ParentTracking.trackArticleSupportCancel(mContext, data.id, tabModel != null ? tabModel.name : "4", data.theme);
        } else {
            //喜欢
            likeTxv.setSelected(true);
            likeTxv.setTextColor(Color.parseColor("#FF6422"));
            data.thumbUp = true;
            likedPositions.add(viewHolder.getAdapterPosition());
            int num = 0;
            try {
                num = Integer.parseInt(data.likes);
            } catch (Exception e) {

            }
            // For example, a likes value of "9999" becomes 10000 and is then shown as "1W".
            num = num + 1;
            data.likes = String.valueOf(num);
            if (num < 10000) {
                likeTxv.setText(String.valueOf(num));
            } else {
                likeTxv.setText(formatCount(num) + "W");
            }
            ParentCenterRepository.getInstance().thumbUp(AccountManager.getInstance(mContext).getUserId(), data.id, true);
            ParentTracking.trackArticleSupportSuccess(mContext, data.id, tabModel != null ? tabModel.name : "4", data.theme);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Article tap: it tracks and navigates only when a jump link exists, but the click itself is
     * always recorded.
     */
    @SensorsDataInstrumented
    private void onOriginalItemClick(ParentCenterModel model, View view) {
        //点击了item之后，开始跳转。
        //跳转事件
        if (!TextUtils.isEmpty(model.jumpLink)) {
            ParentTracking.trackArticleClickTyped(mContext, model.id, tabModel == null ? "4" : tabModel.name, null);
            RouterManager.getInstance().buildPostcard(model.jumpLink).navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
