/*
 * Binds a list of finished classes to list rows that use three layouts, chosen by each item's
 * class type 0, 1 or 2. Each layout has its own view holder, stored as the row's tag. setData
 * copies items into the adapter's own list, and getView inflates or reuses a row, sets its shown
 * and hidden parts from the item, and wires clicks. Those clicks route to links through
 * RouterManager, report the class id and position to the OnItemClickListener, and send tracking
 * events. Type 2 rows can show a reminder card whose dismissal is stored as a set of class ids in
 * TalreNoPrefs, which the constructor seeds. They can also show a fixTeacher button that submits a
 * booking-rule request through FinishedRepository while IFinishView shows a loading dialog and
 * receives the result.
 */
package com.cyvonex.app.finished.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvonex.app.finished.R;
import com.cyvonex.app.finished.iinterface.IFinishView;
import com.cyvonex.app.finished.iinterface.OnItemClickListener;
import com.cyvonex.app.finished.iinterface.ShowType;
import com.cyvonex.app.finished.model.BookRuleSettingResult;
import com.cyvonex.app.finished.model.BusinessButton;
import com.cyvonex.app.finished.model.FinishedClass;
import com.cyvonex.app.domain.CommonButtonBean;
import com.cyvonex.app.finished.net.repositorys.FinishedRepository;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;

import tracking2.PageTriggerEvent;
import tracking2.ViptrackEvent;

import uikit.DensityUtils;
import dialog.DialogHelper;
import app.datetime.RoundedCornersTransform;
import ui.ToastUtils;

import analytics3.ClickTracker;

import app.analytics2.ParentAppTracker;

import app.talreno.TalreNoPrefs;

import app.nav.RouterManager;

import account.AccountManager;

import ui.span.LazyDrawableSpan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are keyed by FinishedClass.getmClassType(). getViewTypeCount and getItemViewType must agree
 * so the ListView only hands back a recycled row built for the same type, which is what lets
 * getView cast the tag without checking it.
 */
public class FinishedClassAdapter extends BaseAdapter {
    /**
     * Used for inflation, resources, Glide, prefs, routing and tracking. showRemindContent casts
     * it to Activity to open a dialog, so the reminder close icon needs the adapter to be built
     * with an Activity context.
     */
    private Context mContext;
    /**
     * Owned by the adapter, because setData copies into it, so later changes to the caller's list
     * do not reach the rows. It stays null until the first setData call with a non-null list, and
     * getCount reports 0 while it is null.
     */
    private List<FinishedClass> mClassList;
    /**
     * Only its length is read, as the view type count. The three entries match the type values 0,
     * 1 and 2 handled in getView, and the type of any shown row has to lie in that range.
     */
    private int[] mClassTypeArr = new int[]{0, 1, 2};
    /**
     * Receives the class id and position after a row's navigation. It must be non-null whenever
     * button bars or reminder cards are shown, because those handlers call it directly;
     * toOnlineClass, toTeacherAvatarDetials and the gray fixTeacher branch check for null first.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * May be null. The loading-dialog helpers and showBookRuleResult skip their call in that case.
     */
    private IFinishView mFinishView;
    /**
     * Leading text that the reminder icon is drawn over: showRemindContent places an image span
     * over exactly its six characters.
     */
    private static final String mPlaceholder = "[icon]";

    /**
     * Stores collaborators only. No rows appear until setData is called and the owner notifies the
     * adapter.
     */
    public FinishedClassAdapter(OnItemClickListener onItemClickListener,
                                Context context, IFinishView finishView) {
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
        this.mFinishView = finishView;
        // Runs here so the closed-reminder set in prefs is non-null before any row checks it;
        // getView hides every reminder card while that set reads as null.
        initRemindSet();
    }

    @Override
    public int getCount() {
        // The ListView only calls getView for positions below this count, so getView can index
        // mClassList without a null check.
        return mClassList == null ? 0 : mClassList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here. Click handlers pass the class id and position to the
        // listener instead of relying on getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 3, one per row layout. The ListView keeps a separate recycle pool for each type.
        return mClassTypeArr.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type straight from the item, so the values 0, 1 and 2 select the other, open
        // and major layouts in getView.
        try {
            return mClassList.get(position).getmClassType();
        } catch (Exception e) {
        }
        // Any exception from the lookup, such as a null list or an index past the end, gives -1
        // instead of propagating. getView has no branch for -1.
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is computed first because it decides both which layout to inflate and which
        // holder to read back from a recycled row's tag.
        int type = getItemViewType(position);
        // Declared final so the click listeners created below capture this item and act on it
        // until the row is bound again.
        final FinishedClass item = mClassList.get(position);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        OtherViewHolder otherViewHolder = null;
        OpenViewHolder noReportViewHolder = null;
        MajorViewHolder factViewHolder = null;
        // A new row inflates the layout for its type against parent without attaching it, looks up
        // each child view once, and stores the holder as the tag. Recycled rows skip these
        // lookups.
        if (convertView == null) {
            if (type == 0) {
                convertView = inflater.inflate(R.layout.m_finished_item_finishedclass_other, parent, false);
                otherViewHolder = new OtherViewHolder();
                //上部分割线
                otherViewHolder.setTopDivider(otherViewHolder,convertView.findViewById(R.id.mTopDivider));
                //头像
                otherViewHolder.setTeacherAvatar(otherViewHolder,(ImageView) convertView.findViewById(R.id.teacherAvatar));
                //上课时间
                otherViewHolder.setClassTime(otherViewHolder,(TextView) convertView.findViewById(R.id.finished_class_time));
                //上课类型
                otherViewHolder.setClassType(otherViewHolder,(TextView) convertView.findViewById(R.id.finished_class_type));
                //课程评价状态
                otherViewHolder.setCommentStatus(otherViewHolder,(TextView) convertView.findViewById(R.id.commentStatus));
                // The tag is the only link between a row view and its holder. The else branch
                // reads it back with a cast that relies on the ListView recycling rows within one
                // type.
                convertView.setTag(otherViewHolder);
            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.m_finished_item_finishedclass_open, parent, false);
                noReportViewHolder = new OpenViewHolder();
                //上部分割线
                noReportViewHolder.setTopDivider(noReportViewHolder,convertView.findViewById(R.id.mTopDivider));
                //上课时间
                noReportViewHolder.setClassTime(noReportViewHolder,(TextView) convertView.findViewById(R.id.finished_class_time));
                //上课类型
                noReportViewHolder.setClassTitle(noReportViewHolder,(TextView) convertView.findViewById(R.id.finished_class_type));
                //头像
                noReportViewHolder.setTeacherAvatar(noReportViewHolder,(ImageView) convertView.findViewById(R.id.teacherAvatar));
                //课程评价状态
                noReportViewHolder.setClassContent(noReportViewHolder,(TextView) convertView.findViewById(R.id.commentStatus));
                //课程缩略图
                noReportViewHolder.setClassImage(noReportViewHolder,(ImageView) convertView.findViewById(R.id.classImage));
                //底部分割线
                noReportViewHolder.setDivideLine(noReportViewHolder,convertView.findViewById(R.id.divideLine));
                //底部多按钮布局
                noReportViewHolder.setBottomLayout(noReportViewHolder,(BottomLayout) convertView.findViewById(R.id.mBottomLayout));
                // The open row's holder becomes the tag the same way, so the type 1 branch of the
                // recycled path can cast to OpenViewHolder.
                convertView.setTag(noReportViewHolder);
            } else if (type == 2) {
                convertView = inflater.inflate(R.layout.m_finished_item_finishedclass_major, parent, false);
                factViewHolder = new MajorViewHolder();
                //上部分割线
                factViewHolder.setTopDivider(factViewHolder,convertView.findViewById(R.id.mTopDivider));
                //上课时间
                factViewHolder.setClassTime(factViewHolder,(TextView) convertView.findViewById(R.id.finished_class_time));
                //课程类型
                factViewHolder.setClassTitle(factViewHolder,(TextView) convertView.findViewById(R.id.finished_class_type));
                //课程有等级
                factViewHolder.setClassLevel(factViewHolder,(TextView) convertView.findViewById(R.id.levelText));
                //课程未结课
                factViewHolder.setProblemText(factViewHolder,(TextView) convertView.findViewById(R.id.finished_class_problem_text));
                //课程介绍
                factViewHolder.setClassContent(factViewHolder,(TextView) convertView.findViewById(R.id.finished_class_introduce));
                //头像
                factViewHolder.setTeacherAvatar(factViewHolder,(ImageView) convertView.findViewById(R.id.teacherAvatar));
                //星星布局
                factViewHolder.setStarLayout(factViewHolder,(LinearLayout) convertView.findViewById(R.id.finished_class_star));
                // 多按钮布局
                factViewHolder.setBottomLayout(factViewHolder,(BottomLayout) convertView.findViewById(R.id.mBottomLayout));
                //下部查看报告 及 分割线
                factViewHolder.setReportLayout(factViewHolder,(LinearLayout) convertView.findViewById(R.id.reportLayout));
                // The divider's layout params are rewritten on every bind further down, with a top
                // margin that depends on whether the class is finished.
                factViewHolder.setDivideLine(factViewHolder,convertView.findViewById(R.id.divideLine));
                //DtReport
                factViewHolder.setDtReportLayout(factViewHolder,(RelativeLayout) convertView.findViewById(R.id.dtReportLayout));
                factViewHolder.setDtReportImage(factViewHolder,(ImageView) convertView.findViewById(R.id.dtReportImage));
                factViewHolder.setDtReportContent(factViewHolder,(TextView) convertView.findViewById(R.id.dtReportContent));
                //星星状态
                factViewHolder.setStarStatus(factViewHolder,(TextView) convertView.findViewById(R.id.starStatus));
                //教师点评
                factViewHolder.setTeacherComment(factViewHolder,(TextView) convertView.findViewById(R.id.teacherComment));
                //课程报告
                factViewHolder.setLessonReport(factViewHolder,(TextView) convertView.findViewById(R.id.lessonReport));
                //课程提醒
                factViewHolder.setRemindLayout(factViewHolder,(RelativeLayout) convertView.findViewById(R.id.rl_class_remind));
                factViewHolder.setRemindText(factViewHolder,(TextView) convertView.findViewById(R.id.txv_class_remind));
                factViewHolder.setRemindCloseIcon(factViewHolder,(ImageView) convertView.findViewById(R.id.img_close_class_remind));
                // 固定教师
                factViewHolder.setFixTeacherButton(factViewHolder,(TextView) convertView.findViewById(R.id.btn_fixTeacher));
                // The major row's holder is stored last, after all of its lookups have completed.
                convertView.setTag(factViewHolder);
            }
        } else {
            // On a recycled row only the holder matching this type is recovered. The other two
            // stay null and the switch does not touch them.
            if (type == 0) {
                otherViewHolder = (OtherViewHolder) convertView.getTag();
            } else if (type == 1) {
                noReportViewHolder = (OpenViewHolder) convertView.getTag();
            } else if (type == 2) {
                factViewHolder = (MajorViewHolder) convertView.getTag();
            }
        }

        // Each case sets both states of its conditional views, because a recycled row still
        // carries the visibility, text and listeners of the item it last showed.
        switch (type) {
            case 0:
                //上部分割线是否显示
                if (position == 0) {
                    //显示
                    otherViewHolder.getTopDivider(otherViewHolder).setVisibility(View.VISIBLE);
                } else {
                    // Only the first row shows the top divider. For example, position 0 shows it
                    // and position 3 hides it, even when the recycled view last showed position 0.
                    otherViewHolder.getTopDivider(otherViewHolder).setVisibility(View.GONE);
                }
                //请求头像
                Glide.with(mContext).load(item.getTeacherAvatar()).centerCrop()
                        .placeholder(R.drawable.lib_framework_icon_default_round)
                        .transform(new GlideCircleTransform(mContext))
                        .into(otherViewHolder.getTeacherAvatar(otherViewHolder));
                // Tapping the avatar opens the teacher page when a teacher link exists. Otherwise
                // it falls back to the online class link, which does nothing when that link is
                // empty too.
                otherViewHolder.getTeacherAvatar(otherViewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(item.getmTeacherLink())) {
                            toOnlineClass(item, position);
                        } else {
                            toTeacherAvatarDetials(item, position);
                        }
                    }
                });
                //设置上课类型
                otherViewHolder.getClassType(otherViewHolder).setText(item.getClassTitle());
                // 判断优秀班级
                if (item.isExcellentClasses()) {
                    // Excellent classes get their own text color and badge background. Both
                    // branches set both properties, so a recycled row never keeps the other style.
                    otherViewHolder.getClassType(otherViewHolder).setTextColor(mContext.getResources().
                            getColor(R.color.m_finished_finished_class_showName_excellent_text_Color));

                    otherViewHolder.getClassType(otherViewHolder).setBackground(
                            mContext.getResources().getDrawable(R.drawable.m_finished_finished_class_type_excellent_shape));
                } else {
                    otherViewHolder.getClassType(otherViewHolder).setTextColor(mContext.getResources().
                            getColor(R.color.m_finished_finished_class_showName_text_Color));
                    otherViewHolder.getClassType(otherViewHolder).setBackground(
                            mContext.getResources().getDrawable(R.drawable.m_finished_finished_class_type_shape));
                }
                // Type 0 rows show the finished-problem text in the commentStatus view and have no
                // button bar or thumbnail.
                otherViewHolder.getClassTime(otherViewHolder).setText(item.getmClassTime());
                otherViewHolder.getCommentStatus(otherViewHolder).setText(item.getmFinishedProblemText());
                break;
            case 1:
                // Open rows follow the same first-row divider rule but set no avatar click
                // listener of their own.
                if ((position) == 0) {
                    noReportViewHolder.getTopDivider(noReportViewHolder).setVisibility(View.VISIBLE);
                } else {
                    noReportViewHolder.getTopDivider(noReportViewHolder).setVisibility(View.GONE);
                }

                // The avatar is center-cropped, made circular by GlideCircleTransform, and shows
                // the default round icon while loading.
                Glide.with(mContext).load(item.getTeacherAvatar()).centerCrop()
                        .placeholder(R.drawable.lib_framework_icon_default_round)
                        .transform(new GlideCircleTransform(mContext))
                        .into(noReportViewHolder.getTeacherAvatar(noReportViewHolder));
                noReportViewHolder.getClassTitle(noReportViewHolder).setText(item.getClassTitle());
                // 判断优秀班级
                if (item.isExcellentClasses()) {
                    noReportViewHolder.getClassTitle(noReportViewHolder).setTextColor(mContext.getResources().
                            getColor(R.color.m_finished_finished_class_showName_excellent_text_Color));
                    noReportViewHolder.getClassTitle(noReportViewHolder).setBackground(
                            mContext.getResources().getDrawable(R.drawable.m_finished_finished_class_type_excellent_shape));
                } else {
                    noReportViewHolder.getClassTitle(noReportViewHolder).setTextColor(mContext.getResources().
                            getColor(R.color.m_finished_finished_class_showName_text_Color));
                    noReportViewHolder.getClassTitle(noReportViewHolder).setBackground(
                            mContext.getResources().getDrawable(R.drawable.m_finished_finished_class_type_shape));
                }

                noReportViewHolder.getClassTime(noReportViewHolder).setText(item.getmClassTime());
                // Open rows always show the introduction text, even when it is empty; major rows
                // hide it in that case.
                noReportViewHolder.getClassContent(noReportViewHolder).setText(item.getmClassContent());

                // The class thumbnail loads with RoundedCornersTransform given a radius argument
                // of 5, and shows a default image while loading.
                Glide.with(mContext).
                        load(item.getmClassImage()).
                        placeholder(R.drawable.m_finished_icon_default_open).
                        transform(new RoundedCornersTransform(mContext, 5)).
                        into(noReportViewHolder.getClassImage(noReportViewHolder));

                //底部按钮条处理
                List<BusinessButton> buttons = item.getButtons();
                // The bar is filled and shown only when the item has at least one button, and each
                // button click reports the class id and position.
                if (buttons != null && !buttons.isEmpty()) {
                    noReportViewHolder.getBottomLayout(noReportViewHolder).addButtons(buttons, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(item.getClassId(), position);
                        }
                    });
                    noReportViewHolder.getBottomLayout(noReportViewHolder).setVisibility(View.VISIBLE);
                    noReportViewHolder.getDivideLine(noReportViewHolder).setVisibility(View.VISIBLE);
                } else {
                    noReportViewHolder.getBottomLayout(noReportViewHolder).setVisibility(View.GONE);
                    // With no buttons the divider becomes INVISIBLE rather than GONE, so it still
                    // takes up its space in the layout.
                    noReportViewHolder.getDivideLine(noReportViewHolder).setVisibility(View.INVISIBLE);
                }

                break;
            case 2:

                // Major rows hold the most state: Dt report card, reminder card, avatar, title,
                // level, introduction, stars and buttons, divider margin, button bar and
                // fixTeacher button, each decided below from the item.
                if (position == 0) {
                    factViewHolder.getTopDivider(factViewHolder).setVisibility(View.VISIBLE);
                } else {
                    factViewHolder.getTopDivider(factViewHolder).setVisibility(View.GONE);
                }
                // Dt Report
                if (item.isHasDtReport()) {//是否有Dt Report
                    // A Dt report takes the place of the reminder card. The reminder is hidden
                    // here, and its own condition below also requires that there is no Dt report.
                    factViewHolder.getDtReportLayout(factViewHolder).setVisibility(View.VISIBLE);
                    factViewHolder.getRemindLayout(factViewHolder).setVisibility(View.GONE);

                    Glide.with(mContext).
                            load(item.getDtReportCardImage()).
                            placeholder(R.drawable.m_finished_icon_dtreport_default_image).
                            into(factViewHolder.getDtReportImage(factViewHolder));
                    // The card text is the report title; the image shows a default picture until
                    // the card image loads.
                    factViewHolder.getDtReportContent(factViewHolder).setText(item.getDtReportCardTitle());
                    factViewHolder.getDtReportLayout(factViewHolder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the card routes to the report URL with the adapter's
                            // context.
                            RouterManager.getInstance().buildPostcard(item.getDtReportUrl()).navigation(mContext);
                        }
                    });
                } else {
                    // Without a report the card is hidden, and the reminder is decided separately
                    // below.
                    factViewHolder.getDtReportLayout(factViewHolder).setVisibility(View.GONE);
                }
                //课程提醒
                if (item.getmIsShowRemindCard()
                        && !TextUtils.isEmpty(item.getmRemindCardTitle())
                        && !item.isHasDtReport()
                        && TalreNoPrefs.getClosedRemindLessonIds(mContext) != null) {
                    // The reminder shows only when the item asks for it, has a title, has no Dt
                    // report, the prefs set exists, and the class id is not yet in that set. A
                    // class the user closed earlier therefore stays hidden on every later bind.
                    if (!TalreNoPrefs.getClosedRemindLessonIds(mContext).contains(item.getClassId())) {
                        //显示
                        factViewHolder.getRemindLayout(factViewHolder).setVisibility(View.VISIBLE);
                        // Called on every bind, so the text span and both click handlers are
                        // rebuilt for this item even on a recycled row.
                        showRemindContent(item, factViewHolder, position);
                    } else {
                        factViewHolder.getRemindLayout(factViewHolder).setVisibility(View.GONE);
                    }
                } else {
                    factViewHolder.getRemindLayout(factViewHolder).setVisibility(View.GONE);
                }

                // Glide replaces any earlier request on the same ImageView, so a recycled row
                // shows this item's avatar, or the placeholder, rather than the previous one.
                Glide.with(mContext).load(item.getTeacherAvatar()).centerCrop().
                        placeholder(R.drawable.lib_framework_icon_default_round).
                        transform(new GlideCircleTransform(mContext)).
                        into(factViewHolder.getTeacherAvatar(factViewHolder));
                factViewHolder.getTeacherAvatar(factViewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果该链接没有,直接去直播间
                        if (TextUtils.isEmpty(item.getmTeacherLink())) {
                            toOnlineClass(item, position);
                        } else {
                            toTeacherAvatarDetials(item, position);
                        }
                    }
                });
                // Title text and the excellent-class style follow the same rule as the other two
                // row types.
                factViewHolder.getClassTitle(factViewHolder).setText(item.getClassTitle());
                // 判断优秀班级
                if (item.isExcellentClasses()) {
                    factViewHolder.getClassTitle(factViewHolder).setTextColor(mContext.getResources().
                            getColor(R.color.m_finished_finished_class_showName_excellent_text_Color));

                    factViewHolder.getClassTitle(factViewHolder).setBackground(
                            mContext.getResources().getDrawable(R.drawable.m_finished_finished_class_type_excellent_shape));
                } else {
                    factViewHolder.getClassTitle(factViewHolder).setTextColor(mContext.getResources().
                            getColor(R.color.m_finished_finished_class_showName_text_Color));
                    factViewHolder.getClassTitle(factViewHolder).setBackground(
                            mContext.getResources().getDrawable(R.drawable.m_finished_finished_class_type_shape));
                }
                factViewHolder.getClassTime(factViewHolder).setText(item.getmClassTime());

                //获取课程等级
                if (TextUtils.isEmpty(item.getClassLevel())) {
                    // An empty or null level hides the level label instead of showing an empty
                    // badge; the introduction below is handled the same way.
                    factViewHolder.getClassLevel(factViewHolder).setVisibility(View.GONE);
                } else {
                    factViewHolder.getClassLevel(factViewHolder).setVisibility(View.VISIBLE);
                    factViewHolder.getClassLevel(factViewHolder).setText(item.getClassLevel());
                }

                //获取课程简介
                if (TextUtils.isEmpty(item.getmClassContent())) {
                    factViewHolder.getClassContent(factViewHolder).setVisibility(View.GONE);
                } else {
                    factViewHolder.getClassContent(factViewHolder).setVisibility(View.VISIBLE);
                    factViewHolder.getClassContent(factViewHolder).setText(item.getmClassContent());
                }

                // Finished classes show the stars, star status, comment button and report button.
                // Unfinished classes hide all of these and show the problem text in their place.
                if (item.ismIsFinishedScheduled()) {
                    factViewHolder.getProblemText(factViewHolder).setVisibility(View.GONE);
                    factViewHolder.getReportLayout(factViewHolder).setVisibility(View.VISIBLE);
                    //显示星级布局
                    factViewHolder.getStarLayout(factViewHolder).setVisibility(View.VISIBLE);
                    //设置星级数量
                    for (int index = 0; index < factViewHolder.getStarLayout(factViewHolder).getChildCount(); index++) {
                        // Every child of the star layout is cast to ImageView.
                        ImageView star = (ImageView) factViewHolder.getStarLayout(factViewHolder).getChildAt(index);
                        // Stars fill from the left. With five star children and a total of 3,
                        // indices 0 to 2 get the yellow image and 3 and 4 the normal one. A total
                        // of 0 or less leaves all stars normal, and a total above the child count
                        // fills them all.
                        if (index < item.getmStarTotal()) {
                            star.setImageResource(R.drawable.m_finished_yellow_star);
                        } else {
                            star.setImageResource(R.drawable.m_finished_normal_star);
                        }
                    }

                    //文案提示
                    if (TextUtils.isEmpty(item.getStarStatus())) {
                        // An empty star status hides its label rather than leaving a blank line
                        // under the stars.
                        factViewHolder.getStarStatus(factViewHolder).setVisibility(View.GONE);
                    } else {
                        factViewHolder.getStarStatus(factViewHolder).setVisibility(View.VISIBLE);
                        factViewHolder.getStarStatus(factViewHolder).setText(item.getStarStatus());
                    }

                    //初始化按钮
                    initButton(factViewHolder.getTeacherComment(factViewHolder), item.getTeacherComment());

                    // Both buttons go through initButton, which hides, enables or grays each one
                    // from its CommonButtonBean.
                    initButton(factViewHolder.getLessonReport(factViewHolder), item.getLessonReport());

                } else {
                    // This branch hides every view the finished branch may have shown, which a
                    // recycled row needs.
                    factViewHolder.getStarLayout(factViewHolder).setVisibility(View.GONE);
                    factViewHolder.getStarStatus(factViewHolder).setVisibility(View.GONE);
                    factViewHolder.getTeacherComment(factViewHolder).setVisibility(View.GONE);
                    factViewHolder.getLessonReport(factViewHolder).setVisibility(View.GONE);
                    factViewHolder.getProblemText(factViewHolder).setVisibility(View.VISIBLE);
                    factViewHolder.getReportLayout(factViewHolder).setVisibility(View.GONE);
                    factViewHolder.getProblemText(factViewHolder).setText(item.getmFinishedProblemText());
                }


                // The cast relies on the divider sitting in a RelativeLayout. The same params
                // object is changed and then set back so the new margin takes effect.
                RelativeLayout.LayoutParams divideLayoutParams = (RelativeLayout.LayoutParams) factViewHolder.getDivideLine(factViewHolder).getLayoutParams();
                if (item.ismIsFinishedScheduled()) {
                    // The margin is 22 dp under finished content and 55 dp otherwise, converted to
                    // pixels by DensityUtils.dip2px for the current screen.
                    divideLayoutParams.topMargin = DensityUtils.dip2px(mContext, 22.0F);
                } else {
                    divideLayoutParams.topMargin = DensityUtils.dip2px(mContext, 55.0F);
                }
                factViewHolder.getDivideLine(factViewHolder).setLayoutParams(divideLayoutParams);

                //底部按钮条处理
                List<BusinessButton> buttonsAll = item.getButtons();
                if (buttonsAll != null && !buttonsAll.isEmpty()) {
                    factViewHolder.getBottomLayout(factViewHolder).addButtons(buttonsAll, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(item.getClassId(), position);
                        }
                    });
                    // The divider and bar are shown together, and hidden together in the else
                    // branch, as in open rows.
                    factViewHolder.getDivideLine(factViewHolder).setVisibility(View.VISIBLE);
                    factViewHolder.getBottomLayout(factViewHolder).setVisibility(View.VISIBLE);
                } else {
                    factViewHolder.getDivideLine(factViewHolder).setVisibility(View.INVISIBLE);
                    factViewHolder.getBottomLayout(factViewHolder).setVisibility(View.GONE);
                }

                // Declared final so the click listener below reads the same bean the button was
                // styled from.
                final CommonButtonBean fixTeacher = item.getFixTeacher();
                // The button shows only when there is a bean, its show type is not HIDDEN, and its
                // text is not empty. Any visible type other than SHOW gets the gray background and
                // dark text.
                if (fixTeacher != null && ShowType.HIDDEN != ShowType.parseType(fixTeacher.getShowType()) && !TextUtils.isEmpty(fixTeacher.getText())) {
                    factViewHolder.getFixTeacherButton(factViewHolder).setVisibility(View.VISIBLE);
                    factViewHolder.getFixTeacherButton(factViewHolder).setText(fixTeacher.getText());
                    if (ShowType.SHOW == ShowType.parseType(fixTeacher.getShowType())) {
                        factViewHolder.getFixTeacherButton(factViewHolder).setBackgroundResource(R.drawable.m_finished_bg_book_rule_show);
                        factViewHolder.getFixTeacherButton(factViewHolder).setTextColor(Color.parseColor("#FF6422"));
                    } else {
                        factViewHolder.getFixTeacherButton(factViewHolder).setBackgroundResource(R.drawable.m_finished_bg_book_rule_gray);
                        factViewHolder.getFixTeacherButton(factViewHolder).setTextColor(Color.parseColor("#333333"));
                    }
                    // The listener is reset on every bind so it always acts on this row's item and
                    // position.
                    factViewHolder.getFixTeacherButton(factViewHolder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A GRAY button with an action reports to the listener, when one is
                            // set, and then routes to that action using the tapped view's context.
                            if (ShowType.GRAY == ShowType.parseType(fixTeacher.getShowType()) && !TextUtils.isEmpty(fixTeacher.getAction())) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClick(item.getClassId(), position);
                                }
                                RouterManager.getInstance().buildPostcard(fixTeacher.getAction()).navigation(v.getContext());
                            }
                            // A SHOW button submits the booking-rule setting instead. Any other
                            // type, or GRAY without an action, does nothing on tap.
                            if (ShowType.SHOW == ShowType.parseType(fixTeacher.getShowType())) {
                                // Passes the item's teacher fields, class id, start timestamp as a
                                // decimal string, and the position, so the result can be matched
                                // back to this row.
                                requestSaveBookRuleSetting(item.teacherId,
                                        item.teacherName,
                                        item.getClassId(),
                                        String.valueOf(item.getStartTimestamp()),
                                        position);
                            }
                        }
                    });
                } else {
                    factViewHolder.getFixTeacherButton(factViewHolder).setVisibility(View.GONE);
                }
                break;


        }

        // Any inflated row gets a whole-row click that tries the online class link. Child views
        // that have their own listeners take their taps instead.
        if (convertView != null){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOnlineClass(item, position);
                }
            });
        }

        return convertView;
    }

    /**
     * Replaces the contents: the old list is cleared first, and a null argument leaves the adapter
     * empty. The adapter does not call notifyDataSetChanged, so the caller must.
     */
    public void setData(List<FinishedClass> list) {
        if (mClassList != null) {
            mClassList.clear();
        }
        // With null the method returns after clearing, so mClassList stays empty, or stays null if
        // it was never created.
        if (list == null) {
            return;
        }
        if (mClassList == null) {
            mClassList = new ArrayList<FinishedClass>();
        }
        // Copies the references into the adapter's own list; the FinishedClass objects themselves
        // are shared with the caller.
        mClassList.addAll(list);
    }

    /**
     * Sets one report-style button from its bean. It is hidden when there is no bean, the text is
     * empty, or the type is HIDDEN. SHOW makes it styled and clickable, and GRAY makes it gray and
     * unclickable. Any other type keeps the text and visibility but gets no styling here.
     */
    private void initButton(TextView textView, final CommonButtonBean commonButtonBean) {
        if (commonButtonBean == null || TextUtils.isEmpty(commonButtonBean.getText())
                || ShowType.HIDDEN == ShowType.parseType(commonButtonBean.getShowType())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(commonButtonBean.getText());

            // SHOW enables the view and applies the selector background and text color state list
            // so the pressed state is drawn.
            if (ShowType.SHOW == ShowType.parseType(commonButtonBean.getShowType())) {
                textView.setClickable(true);
                textView.setBackgroundResource(R.drawable.m_finished_button_bg_selector);
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.m_finished_button_text_color_selector));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tracking event records the action under $url and the button text
                        // under $title.
                        String action = commonButtonBean.getAction();
                        String url = commonButtonBean.getText();
                        //统计
                        ViptrackEvent.Builder.create("parent_app_coursestaken_button_click")
                                .put("$url",action)
                                .put("$title",url)
                                .build()
                                .track(mContext);
                        // The route is followed only when the action is non-empty, so a SHOW
                        // button without an action still tracks its click.
                        if (!TextUtils.isEmpty(action)) {
                            RouterManager.getInstance().buildPostcard(commonButtonBean.getAction()).navigation();
                        }
                    }
                });
            } else if (ShowType.GRAY == ShowType.parseType(commonButtonBean.getShowType())) {
                // GRAY turns clicks off and switches to the gray shape and text color.
                textView.setClickable(false);
                textView.setBackgroundResource(R.drawable.m_finished_button_gray_shape);
                textView.setTextColor(mContext.getResources().getColor(R.color.m_finished_finished_class_button_gray_color));
            }
        }
    }

    /**
     * Builds the reminder card for one major row: the title text with an icon in front, a close
     * icon that asks before remembering the class as closed, and a card tap that routes to the
     * reminder link.
     */
    private void showRemindContent(final FinishedClass item, final MajorViewHolder holder, final int pos) {
        // The icon bitmap is decoded from resources on each call.
        Bitmap iconEmpty = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.m_finished_icon_careful_remind);
        LazyDrawableSpan imageSpan = new LazyDrawableSpan(mContext, iconEmpty);
        // The text is the placeholder, a space and the title. For example, a title of Review gives
        // "[icon] Review", with the span covering indices 0 to 5 and the title starting at index
        // 7.
        SpannableString spannableString = new SpannableString(mPlaceholder + " " + item.getmRemindCardTitle());
        // SPAN_INCLUSIVE_EXCLUSIVE from 0 to mPlaceholder.length() makes LazyDrawableSpan draw the
        // icon in place of the placeholder characters.
        spannableString.setSpan(imageSpan, 0, mPlaceholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.getRemindText(holder).setText(spannableString);
        // The close icon only opens a confirmation; nothing is stored unless the user confirms.
        holder.getRemindCloseIcon(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViptrackEvent.Builder.create("click_finishedclass_classroomquestion_close").build().track(mContext);
                // Requires mContext to be an Activity because of the cast. Confirm and cancel are
                // each tracked with their button text, and the final argument is passed as null.
                DialogHelper.showDialog(
                        (Activity) mContext,
                        mContext.getResources().getString(R.string.m_finished_text_card_remind_dialog_title),
                        mContext.getResources().getString(R.string.m_finished_text_card_remind_dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ViptrackEvent.Builder.create("click_finishedclass_classroomquestion_alerts")
                                        .put("content_title", mContext.getResources().getString(R.string.m_finished_text_card_remind_dialog_confirm))
                                        .build()
                                        .track(mContext);
                                // Confirm reads the stored set, copies it into a new HashSet, adds
                                // this class id and writes the copy back, so the set object
                                // returned by TalreNoPrefs is never changed in place. A duplicate
                                // id leaves the set unchanged.
                                Set<String> set = TalreNoPrefs.getClosedRemindLessonIds(mContext);
                                set = new HashSet<>(set);
                                set.add(item.getClassId());
                                TalreNoPrefs.setClosedRemindLessonIds(mContext, set);
                                // Hides the card on this holder right away. Later binds of the
                                // same item stay hidden because its id is now in the stored set.
                                holder.getRemindLayout(holder).setVisibility(View.GONE);
                            }
                        },
                        mContext.getResources().getString(R.string.m_finished_text_card_remind_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ViptrackEvent.Builder.create("click_finishedclass_classroomquestion_alerts")
                                        .put("content_title", mContext.getResources().getString(R.string.m_finished_text_card_remind_dialog_cancel))
                                        .build()
                                        .track(mContext);
                            }
                        },
                        null);
            }
        });
        // Tapping the card tracks the click, routes to the reminder link without an explicit
        // context, and then reports the class id and position.
        holder.getRemindLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViptrackEvent.Builder.create("click_finishedclass_classroomquestion_cli").build().track(mContext);
                RouterManager.getInstance().buildPostcard(item.getmRemindCardLink()).navigation();
                mOnItemClickListener.onItemClick(item.getClassId(), pos);
            }
        });
    }

    /**
     * Does nothing when the online class link is empty. Otherwise it tracks the card click with
     * the class id, routes to the link, and reports to the listener if one is set.
     */
    private void toOnlineClass(FinishedClass item, int position) {
        String onlineClassLink = item.getmOnlineClassLink();
        if (!TextUtils.isEmpty(onlineClassLink)) {
            ClickTracker.ClickEvent event = new ClickTracker.ClickEvent("parent_app_completedCourse_card_click");
            event.addParam("online_classid", item.getClassId());
            ClickTracker.track(mContext, event);
            RouterManager.getInstance().buildPostcard(onlineClassLink).navigation(mContext);
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(item.getClassId(), position);
            }
        }
    }

    /**
     * Routes to the teacher link without checking it, because both callers reach this method only
     * after finding the link non-empty. It then reports to the listener and sends an app_click
     * event with a click_id property.
     */
    private void toTeacherAvatarDetials(FinishedClass item, int position) {
        String teacherAvatarLink = item.getmTeacherLink();
        RouterManager.getInstance().buildPostcard(teacherAvatarLink).navigation(mContext);
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(item.getClassId(), position);
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_id", "parent_app_completedCourse_teacherInfo_click");
        } catch (JSONException ignored) {
        }
        // The checked JSONException from put is ignored, and the event is sent either way.
        ParentAppTracker.trackSensorEvent(mContext, "app_click", properties);
    }

    //隐藏进度框
    private void hideProgressDialog() {
        // These helpers delegate to the view when it is present. requestSaveBookRuleSetting shows
        // the dialog before its request, and each of its callbacks hides it.
        if (mFinishView != null) {
            mFinishView.hideLoadingDialog();
        }
    }

    //显示进度框
    private void showProgressDialog() {
        if (mFinishView != null) {
            mFinishView.showLoadingDialog();
        }
    }

    /**
     * Forwards the booking-rule result together with the class id and position; the view decides
     * how the row reacts.
     */
    private void showBookRuleResult(BookRuleSettingResult result, String classId, int pos) {
        if (mFinishView != null) {
            mFinishView.showBookRuleResult(result, classId, pos);
        }
    }

    /**
     * Guarantees a non-null closed-reminder set in prefs. An existing set, even an empty one, is
     * left as it is, and only a missing one is replaced with a new empty set.
     */
    private void initRemindSet() {
        Set<String> lessons = TalreNoPrefs.getClosedRemindLessonIds(mContext);
        if (lessons != null) {
            return;
        }
        Set<String> set = new HashSet<>();
        TalreNoPrefs.setClosedRemindLessonIds(mContext, set);
    }


    /**
     * Submits the booking-rule setting for one teacher and class, using the signed-in account's
     * token and user id from AccountManager.
     */
    private void requestSaveBookRuleSetting(String teacherId, String teacherName, String classId, String classDate, final int pos) {
        // The loading dialog opens before the request and is closed first thing in onSuccess,
        // onBusinessError and onException.
        showProgressDialog();
        FinishedRepository.submitBookRuleSetting(AccountManager.getInstance(mContext).getToken()
                , AccountManager.getInstance(mContext).getUserId()
                , teacherId
                , teacherName
                , classId
                , classDate, new ParentResultProcessor<BookRuleSettingResult>() {
                    @Override
                    public void onSuccess(BookRuleSettingResult result) {
                        hideProgressDialog();
                        showBookRuleResult(result, classId, pos);
                        // Tracking needs a result, but the result is forwarded to the view even
                        // when it is null.
                        if (result != null){
                            PageTriggerEvent.Builder builder = PageTriggerEvent.Builder.create("parent_app_completedcourse_card_setup_exclusive_trigger");
                            try {
                                // The code string is parsed as an integer. For example, "200" adds
                                // code 200, while a null or non-numeric code leaves the code out
                                // and the event is still sent.
                                int code = Integer.valueOf(result.code);
                                builder.put("code",code);
                            }catch (Exception e){}
                            builder.build().track(mContext);
                        }
                    }

                    @Override
                    public boolean onBusinessError(int errorCode, ParentBusinessException e) {
                        hideProgressDialog();
                        // Prefers the business exception's message and falls back to the generic
                        // network error string when the exception or its message is missing.
                        String errorMessage = (e != null && !TextUtils.isEmpty(e.getMessage())) ? e.getMessage() : mContext.getString(R.string.lib_framework_net_error_toast);
                        ToastUtils.showToast(mContext, errorMessage);
                        return false;
                    }

                    @Override
                    public boolean onException(int errorCode, Throwable e) {
                        // Any other failure shows only the generic network error toast.
                        hideProgressDialog();
                        ToastUtils.showToast(mContext, mContext.getString(R.string.lib_framework_net_error_toast));
                        return false;
                    }
                });
    }

    /**
     * 其他课程类型
     */
    public static class OtherViewHolder {
        /**
         * Holder for type 0 rows: top divider, avatar, time, class-type badge and status text. Its
         * private constructor limits creation to the adapter, and each static get/set pair reads
         * or writes a field of the holder passed in, with each setter returning the view it
         * stored.
         */
        public View topDivider;
        public ImageView teacherAvatar;
        public TextView classTime;
        public TextView classType;
        public TextView commentStatus;

        /**
         * Private, so holders are only created by getView when it inflates a row.
         */
        private OtherViewHolder() {
        }

        public static View getTopDivider(OtherViewHolder otherViewHolder) {
            return otherViewHolder.topDivider;
        }

        public static View setTopDivider(OtherViewHolder otherViewHolder, View topDivider) {
            otherViewHolder.topDivider = topDivider;
            return topDivider;
        }

        public static ImageView getTeacherAvatar(OtherViewHolder otherViewHolder) {
            return otherViewHolder.teacherAvatar;
        }

        public static ImageView setTeacherAvatar(OtherViewHolder otherViewHolder, ImageView teacherAvatar) {
            otherViewHolder.teacherAvatar = teacherAvatar;
            return teacherAvatar;
        }

        public static TextView getClassTime(OtherViewHolder otherViewHolder) {
            return otherViewHolder.classTime;
        }

        public static TextView setClassTime(OtherViewHolder otherViewHolder, TextView classTime) {
            otherViewHolder.classTime = classTime;
            return classTime;
        }

        public static TextView getClassType(OtherViewHolder otherViewHolder) {
            return otherViewHolder.classType;
        }

        public static TextView setClassType(OtherViewHolder otherViewHolder, TextView classType) {
            otherViewHolder.classType = classType;
            return classType;
        }

        public static TextView getCommentStatus(OtherViewHolder otherViewHolder) {
            return otherViewHolder.commentStatus;
        }

        public static TextView setCommentStatus(OtherViewHolder otherViewHolder, TextView commentStatus) {
            otherViewHolder.commentStatus = commentStatus;
            return commentStatus;
        }
    }


    /**
     * open课程类型
     */
    public static class OpenViewHolder {

        /**
         * Holder for type 1 rows, which adds the title, introduction, thumbnail, bottom divider
         * and button bar. It uses the same static accessor pattern as OtherViewHolder.
         */
        public View topDivider;
        public TextView classTime;
        public TextView classTitle;
        public ImageView teacherAvatar;
        public TextView classContent;
        public ImageView classImage;
        public View divideLine;
        public BottomLayout bottomLayout;

        private OpenViewHolder() {
        }

        public static ImageView getTeacherAvatar(OpenViewHolder openViewHolder) {
            return openViewHolder.teacherAvatar;
        }

        public static ImageView setTeacherAvatar(OpenViewHolder openViewHolder, ImageView teacherAvatar) {
            openViewHolder.teacherAvatar = teacherAvatar;
            return teacherAvatar;
        }

        public static TextView getClassContent(OpenViewHolder openViewHolder) {
            return openViewHolder.classContent;
        }

        public static TextView setClassContent(OpenViewHolder openViewHolder, TextView classContent) {
            openViewHolder.classContent = classContent;
            return classContent;
        }

        public static ImageView getClassImage(OpenViewHolder openViewHolder) {
            return openViewHolder.classImage;
        }

        public static ImageView setClassImage(OpenViewHolder openViewHolder, ImageView classImage) {
            openViewHolder.classImage = classImage;
            return classImage;
        }

        public static View getDivideLine(OpenViewHolder openViewHolder) {
            return openViewHolder.divideLine;
        }

        public static View setDivideLine(OpenViewHolder openViewHolder, View divideLine) {
            openViewHolder.divideLine = divideLine;
            return divideLine;
        }

        public static BottomLayout getBottomLayout(OpenViewHolder openViewHolder) {
            return openViewHolder.bottomLayout;
        }

        public static BottomLayout setBottomLayout(OpenViewHolder openViewHolder, BottomLayout bottomLayout) {
            openViewHolder.bottomLayout = bottomLayout;
            return bottomLayout;
        }

        public static View getTopDivider(OpenViewHolder openViewHolder) {
            return openViewHolder.topDivider;
        }

        public static View setTopDivider(OpenViewHolder openViewHolder, View topDivider) {
            openViewHolder.topDivider = topDivider;
            return topDivider;
        }

        public static TextView getClassTime(OpenViewHolder openViewHolder) {
            return openViewHolder.classTime;
        }

        public static TextView setClassTime(OpenViewHolder openViewHolder, TextView classTime) {
            openViewHolder.classTime = classTime;
            return classTime;
        }

        public static TextView getClassTitle(OpenViewHolder openViewHolder) {
            return openViewHolder.classTitle;
        }

        public static TextView setClassTitle(OpenViewHolder openViewHolder, TextView classTitle) {
            openViewHolder.classTitle = classTitle;
            return classTitle;
        }
    }

    /**
     * 主要课程类型
     */
    public static class MajorViewHolder {

        /**
         * Holder for type 2 rows, with the Dt report views, stars, report buttons, reminder card
         * and fixTeacher button beside the common ones. getView fills every field once when it
         * inflates the row and afterwards only reads them.
         */
        public View topDivider;
        public TextView classTime;
        public TextView classTitle;
        public TextView classLevel;
        public ImageView teacherAvatar;
        public TextView classContent;
        public LinearLayout starLayout;
        public LinearLayout reportLayout;
        public TextView problemText;
        public View divideLine;
        public BottomLayout bottomLayout;
        public RelativeLayout dtReportLayout;
        public ImageView dtReportImage;
        public TextView dtReportContent;
        public TextView starStatus;
        public TextView teacherComment;
        public TextView lessonReport;
        public RelativeLayout remindLayout;
        public TextView remindText;
        public ImageView remindCloseIcon;
        public TextView fixTeacherButton;

        private MajorViewHolder() {
        }

        public static TextView getDtReportContent(MajorViewHolder majorViewHolder) {
            return majorViewHolder.dtReportContent;
        }

        public static TextView setDtReportContent(MajorViewHolder majorViewHolder, TextView dtReportContent) {
            majorViewHolder.dtReportContent = dtReportContent;
            return dtReportContent;
        }

        public static TextView getStarStatus(MajorViewHolder majorViewHolder) {
            return majorViewHolder.starStatus;
        }

        public static TextView setStarStatus(MajorViewHolder majorViewHolder, TextView starStatus) {
            majorViewHolder.starStatus = starStatus;
            return starStatus;
        }

        public static TextView getTeacherComment(MajorViewHolder majorViewHolder) {
            return majorViewHolder.teacherComment;
        }

        public static TextView setTeacherComment(MajorViewHolder majorViewHolder, TextView teacherComment) {
            majorViewHolder.teacherComment = teacherComment;
            return teacherComment;
        }

        public static TextView getLessonReport(MajorViewHolder majorViewHolder) {
            return majorViewHolder.lessonReport;
        }

        public static TextView setLessonReport(MajorViewHolder majorViewHolder, TextView lessonReport) {
            majorViewHolder.lessonReport = lessonReport;
            return lessonReport;
        }

        public static RelativeLayout getRemindLayout(MajorViewHolder majorViewHolder) {
            return majorViewHolder.remindLayout;
        }

        public static RelativeLayout setRemindLayout(MajorViewHolder majorViewHolder, RelativeLayout remindLayout) {
            majorViewHolder.remindLayout = remindLayout;
            return remindLayout;
        }

        public static TextView getRemindText(MajorViewHolder majorViewHolder) {
            return majorViewHolder.remindText;
        }

        public static TextView setRemindText(MajorViewHolder majorViewHolder, TextView remindText) {
            majorViewHolder.remindText = remindText;
            return remindText;
        }

        public static ImageView getRemindCloseIcon(MajorViewHolder majorViewHolder) {
            return majorViewHolder.remindCloseIcon;
        }

        public static ImageView setRemindCloseIcon(MajorViewHolder majorViewHolder, ImageView remindCloseIcon) {
            majorViewHolder.remindCloseIcon = remindCloseIcon;
            return remindCloseIcon;
        }

        public static TextView getFixTeacherButton(MajorViewHolder majorViewHolder) {
            return majorViewHolder.fixTeacherButton;
        }

        public static TextView setFixTeacherButton(MajorViewHolder majorViewHolder, TextView fixTeacherButton) {
            majorViewHolder.fixTeacherButton = fixTeacherButton;
            return fixTeacherButton;
        }

        public static View getTopDivider(MajorViewHolder majorViewHolder) {
            return majorViewHolder.topDivider;
        }

        public static View setTopDivider(MajorViewHolder majorViewHolder, View topDivider) {
            majorViewHolder.topDivider = topDivider;
            return topDivider;
        }

        public static TextView getClassTime(MajorViewHolder majorViewHolder) {
            return majorViewHolder.classTime;
        }

        public static TextView setClassTime(MajorViewHolder majorViewHolder, TextView classTime) {
            majorViewHolder.classTime = classTime;
            return classTime;
        }

        public static TextView getClassTitle(MajorViewHolder majorViewHolder) {
            return majorViewHolder.classTitle;
        }

        public static TextView setClassTitle(MajorViewHolder majorViewHolder, TextView classTitle) {
            majorViewHolder.classTitle = classTitle;
            return classTitle;
        }

        public static TextView getClassLevel(MajorViewHolder majorViewHolder) {
            return majorViewHolder.classLevel;
        }

        public static TextView setClassLevel(MajorViewHolder majorViewHolder, TextView classLevel) {
            majorViewHolder.classLevel = classLevel;
            return classLevel;
        }

        public static TextView getProblemText(MajorViewHolder majorViewHolder) {
            return majorViewHolder.problemText;
        }

        public static TextView setProblemText(MajorViewHolder majorViewHolder, TextView problemText) {
            majorViewHolder.problemText = problemText;
            return problemText;
        }

        public static TextView getClassContent(MajorViewHolder majorViewHolder) {
            return majorViewHolder.classContent;
        }

        public static TextView setClassContent(MajorViewHolder majorViewHolder, TextView classContent) {
            majorViewHolder.classContent = classContent;
            return classContent;
        }

        public static ImageView getTeacherAvatar(MajorViewHolder majorViewHolder) {
            return majorViewHolder.teacherAvatar;
        }

        public static ImageView setTeacherAvatar(MajorViewHolder majorViewHolder, ImageView teacherAvatar) {
            majorViewHolder.teacherAvatar = teacherAvatar;
            return teacherAvatar;
        }

        public static LinearLayout getStarLayout(MajorViewHolder majorViewHolder) {
            return majorViewHolder.starLayout;
        }

        public static LinearLayout setStarLayout(MajorViewHolder majorViewHolder, LinearLayout starLayout) {
            majorViewHolder.starLayout = starLayout;
            return starLayout;
        }

        public static BottomLayout getBottomLayout (MajorViewHolder majorViewHolder) {
            return majorViewHolder.bottomLayout;
        }

        public static BottomLayout setBottomLayout (MajorViewHolder majorViewHolder, BottomLayout bottomLayout) {
            majorViewHolder.bottomLayout = bottomLayout;
            return bottomLayout;
        }

        public static LinearLayout getReportLayout(MajorViewHolder majorViewHolder) {
            return majorViewHolder.reportLayout;
        }

        public static LinearLayout setReportLayout(MajorViewHolder majorViewHolder, LinearLayout reportLayout) {
            majorViewHolder.reportLayout = reportLayout;
            return reportLayout;
        }

        public static View getDivideLine(MajorViewHolder majorViewHolder) {
            return majorViewHolder.divideLine;
        }

        public static View setDivideLine(MajorViewHolder majorViewHolder, View divideLine) {
            majorViewHolder.divideLine = divideLine;
            return divideLine;
        }

        public static RelativeLayout getDtReportLayout(MajorViewHolder majorViewHolder) {
            return majorViewHolder.dtReportLayout;
        }

        public static RelativeLayout setDtReportLayout(MajorViewHolder majorViewHolder, RelativeLayout dtReportLayout) {
            majorViewHolder.dtReportLayout = dtReportLayout;
            return dtReportLayout;
        }

        public static ImageView getDtReportImage(MajorViewHolder majorViewHolder) {
            return majorViewHolder.dtReportImage;
        }

        public static ImageView setDtReportImage(MajorViewHolder majorViewHolder, ImageView dtReportImage) {
            majorViewHolder.dtReportImage = dtReportImage;
            return dtReportImage;
        }
    }

}
