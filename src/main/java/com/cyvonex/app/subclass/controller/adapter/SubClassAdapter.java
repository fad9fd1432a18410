/*
 * Binds course entry cards in a RecyclerView, picking one card size from how many entries the list
 * holds and then sizing the card, image and two text lines to match. getItemViewType turns the
 * list size, and for odd sizes the position, into a Type value. convert switches on that value and
 * tags the row with it, and setTitle uses the tag to keep the titles of visible cards of one type
 * at a common smallest size. A "new" badge stays on an entry until it is clicked. Clicked keys are
 * kept as a JSON list in SubClassPrefs and also passed to RemindManager.
 */
package com.cyvonex.app.subclass.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.aiclass.model.NewCourseTipInfo;
import com.cyvonex.app.subclass.net.model.TabCardInfo;
import com.cyvonex.app.subclass.view.SelfAdaptingTextView;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import target.ImageTarget;

import uiutils.DensityUtils;
import uiutils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import app.remind.RemindManager;
import app.remind.RemindTip;

import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;

import app.cytalia.SubClassPrefs;

import app.schedule.ScheduleTracker;

import account.AccountManager2;

import reflect.TypeToken2;

/**
 * Relies on MultiTypeAdapter for dataList and for creating holders. This class only maps rows to
 * layouts, binds them and tracks clicks.
 */
public class SubClassAdapter extends MultiTypeAdapter {

    /**
     * Set in onAttachedToRecyclerView and null before that. While it is null, matchTitleSize and
     * the title layout listener return without doing anything.
     */
    public RecyclerView recyclerView;

    /**
     * Card kinds keyed by value. getItemViewType returns these values, and getLayoutId and convert
     * compare against them. TYPE_ERROR (0) gets its own layout and no binding.
     */
    public enum Type {
        TYPE_ERROR(0),
        TYPE_ONE(1),
        TYPE_DOUBLE(2),
        TYPE_THIRD(3),
        TYPE_SINGLE(4),
        TYPE_SINGLE_LAST(5);

        Type(int value) {
            this.value = value;
        }

        public int value = 0;
    }

    /**
     * Used for dp conversion, Glide loads, routing, prefs, account lookup and tracking.
     */
    public Context context;

    public SubClassAdapter(Context context, ArrayList list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int getLayoutId(int pos) {
        // Every type other than TYPE_ERROR shares the single card layout. The types differ only in
        // the sizes that convert sets.
        if (pos==Type.TYPE_ERROR.value) {
            return R.layout.m_sub_layout_item_unkown_type_subclass;
        } else {
            return R.layout.m_sub_layout_enter_view_item_single;
        }
    }

    @Override
    public void convert(final ViewHolder holder, int pos, final Object item) {
        if (item != null) {

            // TYPE_ERROR rows use the unknown-type layout, so binding stops before any of the card
            // views below are touched.
            if (pos == Type.TYPE_ERROR.value) {
                return;
            }

            final TabCardInfo.CourseEntryInfo info = (TabCardInfo.CourseEntryInfo) item;

            // Must come before setTitle, which reads this tag. For values in -128..127,
            // Integer.valueOf returns a cached instance, so all rows of one type carry the same
            // object. That is what lets the == checks in matchTitleSize and the layout listener
            // find them.
            holder.getConvertView().setTag(Integer.valueOf(pos));

            // Per type: card height, square image side and title margins (left, right, top,
            // bottom) in dp, then subtitle size in sp and its margins. A lone entry gets the
            // tallest card (120dp). TYPE_THIRD and the last three rows of an odd list get 80dp.
            if (pos == Type.TYPE_ONE.value) {
                //图片、标题、描述文本高度
                setCardHeight(holder, R.id.ll_course_card, 120);
                setImageSize(holder, R.id.m_sub_imageview, 70);
                setTitle(holder, info, 20, 20, 16, 0);
                setLowTitle(holder, info, 12, 20, 0, 4, 0);
            }

            if (pos == Type.TYPE_DOUBLE.value || pos==Type.TYPE_ERROR.value) {
                //图片、标题、描述文本高度
                setCardHeight(holder, R.id.ll_course_card, 100);
                setImageSize(holder, R.id.m_sub_imageview, 60);
                setTitle(holder, info, 20, 20, 25, 0);
                setLowTitle(holder, info, 12, 20, 0, 4, 0);
            }

            if (pos == Type.TYPE_THIRD.value || pos == Type.TYPE_SINGLE_LAST.value) {
                //图片、标题、描述文本高度
                setCardHeight(holder, R.id.ll_course_card, 80);
                setImageSize(holder, R.id.m_sub_imageview, 44);
                setTitle(holder, info, 12, 12, 8, 0);
                setLowTitle(holder, info, 10, 12, 0, 0, 0);
            }

            if (pos == Type.TYPE_SINGLE.value) {
                //图片、标题、描述文本高度
                setCardHeight(holder, R.id.ll_course_card, 120);
                setImageSize(holder, R.id.m_sub_imageview, 70);
                setTitle(holder, info, 16, 16, 16, 0);
                setLowTitle(holder, info, 12, 16, 0, 4, 0);
            }

            // The badge shows only when both extraInfo and ukSign are set and ukSign is not yet
            // saved. Once the key is saved, every later bind hides it.
            if (!TextUtils.isEmpty(info.extraInfo) && !TextUtils.isEmpty(info.ukSign)) {
                if (hasSavedTip(info.ukSign)){
                    holder.setVisible(R.id.iv_new_tips, false);
                } else {
                    holder.setVisible(R.id.iv_new_tips, true);
                }
            } else {
                holder.setVisible(R.id.iv_new_tips, false);
            }

            if (TextUtils.isEmpty(info.showImgUrl)) {
                holder.setVisible(R.id.m_sub_imageview, false);
            } else {
                holder.setVisible(R.id.m_sub_imageview, true);
                // Visibility follows the load. The image view is hidden on failure; on success it
                // is shown, with the drawable set as its background rather than its image.
                Glide.with(context).load(info.showImgUrl)
                        .into(new ImageTarget<Drawable>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                holder.setVisible(R.id.m_sub_imageview, false);
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource
                                    , @Nullable Transition<? super Drawable> transition) {
                                holder.setVisible(R.id.m_sub_imageview, true);
                                ((ImageView) holder.getView(R.id.m_sub_imageview)).setBackground(resource);
                            }

                        });
            }


            holder.setOnClickListener(R.id.ll_course_card, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The first click on a badged entry saves its key and hides the badge. Later
                    // clicks find the key and skip the write, so this path adds one saved entry
                    // per key.
                    if (!TextUtils.isEmpty(info.extraInfo) && !TextUtils.isEmpty(info.ukSign)) {
                        if (!checkSavedTip(SubClassAdapter.this, info.ukSign)) {
                            saveTip(info.extraInfo,info.ukSign);
                            holder.setVisible(R.id.iv_new_tips, false);
                        }
                    }
                    // With no jumpLink the click is still reported to Sensors Data, but there is
                    // no navigation and no ScheduleTracker event.
                    if (TextUtils.isEmpty(info.jumpLink)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    RouterManager.getInstance().buildPostcard(info.jumpLink)
                            .navigation(context);
                    // Reports the click with the entry title only after navigation has been
                    // started.
                    ScheduleTracker.trackClassTypeClick(context, info.title);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            //设置神策埋点
            JSONObject properties = new JSONObject();
                try {
                    // Gives this row the element content "课程-" plus the title for Sensors Data
                    // auto tracking. A JSONException is swallowed, which leaves the properties
                    // empty.
                    properties.putOpt("$element_content", "课程-" + info.title);
                } catch (
                        JSONException e) {

                }
                SensorsDataAPI.sharedInstance().setViewProperties(holder.itemView, properties);

            GradientDrawable drawable = new GradientDrawable();
            //实心
            drawable.setCornerRadius(DensityUtils.dp2px(context, 8));
            // rl_single_layout gets a solid imgColor fill with 8dp corners. parseColor expects a
            // value such as #RRGGBB or #AARRGGBB.
            drawable.setColor(Color.parseColor(info.imgColor));
            ((RelativeLayout) holder.getView(R.id.rl_single_layout)).setBackground(drawable);

            // The info icon is hidden when tips is empty. Otherwise a click on it shows tips in a
            // dialog on the top activity.
            if (TextUtils.isEmpty(info.tips)) {
                holder.setVisible(R.id.iconTipsRl, false);
            } else {
                holder.setVisible(R.id.iconTipsRl, true);
                holder.setOnClickListener(R.id.iconTipsRl, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(info.tips)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        // showTipDialog returns without showing anything for a null activity.
                        showTipDialog(BaseActivityLifecycle.getTopActivity(), info.tips);
                        ScheduleTracker.trackInfoClick(context, info.title);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (dataList == null || dataList.size() <= 0) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    /**
     * The type depends on the list size alone, except for odd sizes above 3. Size 1 gives
     * TYPE_ONE, size 3 gives TYPE_THIRD, and any even size gives TYPE_DOUBLE. For an odd size,
     * positions below size-3 get TYPE_SINGLE and the last three get TYPE_SINGLE_LAST. With 5
     * entries, positions 0 and 1 are single and 2 to 4 are single-last.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList == null || dataList.size() <= 0) {
            return Type.TYPE_ERROR.value;
        } else {
            if (dataList.size() == 1) {
                return Type.TYPE_ONE.value;
            } else if (dataList.size() == 3) {
                return Type.TYPE_THIRD.value;
            } else if ((dataList.size() & 1) == 0) {
                return Type.TYPE_DOUBLE.value;
            } else if ((dataList.size() & 1) == 1) {
                if (position < dataList.size() - 3) return Type.TYPE_SINGLE.value;
                else return Type.TYPE_SINGLE_LAST.value;
            } else {
                return Type.TYPE_ERROR.value;
            }
        }
    }

    public final void saveTip(String tip, String uk) {
        Gson gson = new Gson();
        // Gson returns null when nothing is stored, in which case a fresh list is started.
        List<NewCourseTipInfo> tipSaveList = gson.fromJson(SubClassPrefs.getNewCourseInfo(context), new TypeToken2<List<NewCourseTipInfo>>() {
        }.getType());
        if (tipSaveList == null) {
            tipSaveList = new ArrayList<>();
        }
        NewCourseTipInfo newCourseTipInfo = new NewCourseTipInfo();
        newCourseTipInfo.uniqueKey = uk;
        newCourseTipInfo.text = tip;
        newCourseTipInfo.studentId = AccountManager2.getInstance(context).getStudentId();
        // The entry is appended without checking whether the key is already in the list. It
        // records the key, the text and the current student id.
        tipSaveList.add(newCourseTipInfo);
        // The same JSON is written to prefs and then handed to persistTips, so both hold the full
        // list.
        String filteredString = gson.toJson(tipSaveList);
        SubClassPrefs.setNewCourseInfo(context, filteredString);
        persistTips(filteredString);
    }

    /**
     * Parses the stored list on every call, and convert calls it for each badged row. Returns true
     * at the first entry whose uniqueKey equals uk. The stored studentId is not compared.
     */
    public final boolean hasSavedTip(String uk) {
        if(TextUtils.isEmpty(uk)) {
            return false;
        }
        Gson gson = new Gson();
        List<NewCourseTipInfo> tipSaveList = gson.fromJson(SubClassPrefs.getNewCourseInfo(context), new TypeToken2<List<NewCourseTipInfo>>() {
        }.getType());
        if (tipSaveList == null || tipSaveList.size() == 0) {
            return false;
        }
        for (NewCourseTipInfo tipInfo : tipSaveList) {
            if (tipInfo.uniqueKey != null && tipInfo.uniqueKey.equals(uk)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the whole JSON list, not just the newest entry, to RemindManager as a RemindTip under
     * the key NEWCOURSETIP.
     */
    public void persistTips(String newCourseTips) {
        RemindTip remindTip = new RemindTip();
        remindTip.title = "NEWCOURSETIP";
        remindTip.content = newCourseTips;
        RemindManager.getInstance().showOrChangeRemindMessage("NEWCOURSETIP", remindTip);
    }

    /**
     * Makes the image a square with heightdp per side, converted to px. The params are edited in
     * place with no setLayoutParams call, so they apply at the view's next layout.
     */
    public final void setImageSize(ViewHolder holder, int targetId, int heightdp) {
        ViewGroup.LayoutParams layoutParams = ((ImageView) holder.getView(targetId)).getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(context, heightdp);
        layoutParams.width  = DensityUtils.dp2px(context, heightdp);
    }

    /**
     * The card fills its parent's width and takes heightdp as its height. ll_course_card must be a
     * RelativeLayout or the cast fails.
     */
    public final void setCardHeight(ViewHolder holder, int targetId, int heightdp) {
        ViewGroup.LayoutParams layoutParams = ((RelativeLayout) holder.getView(targetId)).getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtils.dp2px(context, heightdp);
    }

    /**
     * Margins arrive as left, right, top, bottom, but setMargins takes left, top, right, bottom,
     * hence the reordering. sizesp is in sp, the unit used by the one-argument setTextSize. An
     * empty lowTitle shows "-".
     */
    public final void setLowTitle(ViewHolder holder, TabCardInfo.CourseEntryInfo info, int sizesp,
                             int maginleftdp, int maginrightdp, int magintopdp, int maginbottomdp) {
        TextView targetView = (TextView) holder.getView(R.id.txv_low_title);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        lp.setMargins(DensityUtils.dp2px(context, maginleftdp), DensityUtils.dp2px(context, magintopdp),
                DensityUtils.dp2px(context,maginrightdp),DensityUtils.dp2px(context, maginbottomdp));
        targetView.setTextSize(sizesp);
        targetView.setText(TextUtils.isEmpty(info.lowTitle) ? "-" : info.lowTitle);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView =recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Resets the title to its base size, then shrinks it to the smallest title among visible rows
     * with the same type tag. It then adds a layout listener that, once this title is laid out,
     * shrinks every larger title of that type down to it. Visible titles of one type therefore
     * settle on the smallest size: rows at 48px and 42px both end at 42px.
     */
    public final void setTitle(ViewHolder holder, TabCardInfo.CourseEntryInfo info, int maginleftdp, int maginrightdp, int magintopdp, int maginbottomdp) {
        SelfAdaptingTextView targetView = (SelfAdaptingTextView) holder.getView(R.id.txv_title);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        lp.setMargins(DensityUtils.dp2px(context, maginleftdp),DensityUtils.dp2px(context, magintopdp),
                DensityUtils.dp2px(context, maginrightdp), DensityUtils.dp2px(context, maginbottomdp));
        targetView.setSize(1, 14.0F, 18.0F);
        targetView.setText(TextUtils.isEmpty(info.title)?"-":info.title);
        Object itemTag = holder.getConvertView().getTag();
        matchTitleSize(targetView, itemTag);
        // 同类型卡片的标题字号保持一致，取最小值
        Object oldListener = targetView.getTag(R.id.txv_title);
        if (oldListener instanceof View.OnLayoutChangeListener) {
            targetView.removeOnLayoutChangeListener((View.OnLayoutChangeListener) oldListener);
        }
        View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
               // itemTag is the type tag captured at bind time, not read again when the layout
               // happens.
               if(getRecyclerView(SubClassAdapter.this) == null) return;
                TextView textView = (TextView) v;
                for (int i = 0; i < getRecyclerView(SubClassAdapter.this).getChildCount(); i++) {
                    View itemView = getRecyclerView(SubClassAdapter.this).getChildAt(i);
                    if (itemView.getTag() == itemTag) {
                        SelfAdaptingTextView titletext = itemView.findViewById(R.id.txv_title);
                        // Only lowers other titles and never raises them, so a row keeps the
                        // smallest size it has been given.
                        if (titletext != null && titletext.getTextSize() > textView.getTextSize()) {
                            titletext.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
                        }
                    }
                }
            }
        };
        // The tag must be set with the same key that the removal step above reads.
        targetView.setTag(R.id.txv_title, layoutListener);
        targetView.addOnLayoutChangeListener(layoutListener);
    }

    /**
     * Static forwarders to the adapter's fields and methods. The anonymous listeners call
     * getRecyclerView and checkSavedTip through them.
     */
    static public RecyclerView getRecyclerView(SubClassAdapter self) {
        return self.recyclerView;
    }

    /**
     * Compares only attached children, so rows scrolled off-screen are not considered. Text sizes
     * are read and set in px.
     */
    public final void matchTitleSize(TextView textView, Object itemTag) {
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView.getTag()==itemTag) {
                SelfAdaptingTextView titletext = itemView.findViewById(R.id.txv_title);
                if (titletext != null && titletext.getTextSize() < textView.getTextSize()) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titletext.getTextSize());
                }
            }
        }
    }

    static public Context getContext(SubClassAdapter self) {
        return self.context;
    }

    static public boolean checkSavedTip(SubClassAdapter self, String uk) {
        return self.hasSavedTip(uk);
    }

    static public void showTip(SubClassAdapter self, Activity activity, String tips) {
        self.showTipDialog(activity, tips);
    }

    static public void saveTip(SubClassAdapter self,String text, String uk){
        self.saveTip(text,uk);
    }

    /**
     * Returns without showing anything for a null activity or empty tips. Otherwise it shows tips
     * with a single "我知道了" button.
     */
    public final void showTipDialog(Activity activity, String tips) {
        if(activity == null || TextUtils.isEmpty(tips)) {
            return;
        }
        DialogHelper.showMessageDialog(activity, tips, "我知道了",new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
}
