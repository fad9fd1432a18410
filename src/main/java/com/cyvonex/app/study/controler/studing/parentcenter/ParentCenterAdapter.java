/*
 * Binds the rows of one parent-center tab as either plain article rows or share posts, chosen once
 * for the whole tab rather than per item. convert casts each item to ParentCenterModel or
 * ParentCenterShareModel by view type and hands it to bindTabItem or bindShareItem. Share rows
 * then go through helpers for text, tag chip, likes and a nested image grid. Like state is held
 * both on each model (thumbUp, likes) and in likedPositions, and bindLike reconciles the two on
 * every bind. Taps open the item's jumpLink through RouterHelper and report to TabTrackHelper and
 * SensorsDataAutoTrackHelper. Counts of 10000 or more are shown through formatCount with a W
 * suffix.
 */
package com.cyvonex.app.study.controler.studing.parentcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterTabModel;
import com.cyvonex.app.study.view.TagTextView;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import lib.app.base.router.RouterHelper;
import lib.app.module.account.info.StudentInfoManager;
import lib.app.module.study.data.parent.api.LikeRequestManager;
import lib.app.module.study.track.TabTrackHelper;
import ui.DensityUtils;
import lib.image.loader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Rows are recycled by MultiTypeAdapter's ViewHolder, so the binders below reset the views they
 * change, such as visibility, margins, child views and listeners, instead of assuming a fresh
 * layout.
 */
public class ParentCenterAdapter extends MultiTypeAdapter {
    public static final int TYPE_NORMAL=0;
    public static final int TYPE_SHARE=1;
    public ParentCenterTabModel tabModel;
    /**
     * Holds adapter positions as boxed Integers; the removals below cast to Integer so
     * ArrayList.remove drops the matching value rather than the element at that index.
     */
    public ArrayList<Integer> likedPositions=new ArrayList<>();//点赞的位置集合
    /**
     * Written by openShare from the tapped post's id and exposed through getSelectedId; no binding
     * code here reads it.
     */
    public int selectedId=0;//传播分享中的当前选中项的id

    /**
     * tabModel must be non-null, because the view type and every click-tracking call read it.
     */
    public ParentCenterAdapter(Context context, ArrayList mList,ParentCenterTabModel tabModel) {
        super(context, mList);
        this.tabModel=tabModel;
    }

    @Override
    public int getLayoutId(int i) {
        // TYPE_SHARE rows use the share-post layout; any other type falls back to the article
        // layout.
        if (i==TYPE_SHARE)
            return R.layout.m_study_layout_item_parentcenter_parentshare;
        else
            return R.layout.m_study_layout_item_parentcenter;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the tab, not the position: a tab whose value is "4" shows only
        // share posts, and any other tab shows only articles. value must be non-null.
        if (tabModel.value.equals("4"))
            return TYPE_SHARE;
        else
            return TYPE_NORMAL;
    }

    @Override
    public void convert(final ViewHolder holder, int type, final Object data) {
        // The cast needs the list to hold ParentCenterShareModel items for a share tab and
        // ParentCenterModel items otherwise; a mismatch throws ClassCastException.
        if (type == TYPE_SHARE){
            bindShareItem(holder,(ParentCenterShareModel)data);
        }else {
            bindTabItem(holder,(ParentCenterModel)data);
        }
    }


    /**
     * Fills an article row with title, date, thumbnail and tag chips, then adds an optional pinned
     * label, the click route and an extra bottom margin on the last row.
     */
    private void bindTabItem(ViewHolder holder,ParentCenterModel model){
        holder.setText(R.id.txv_parent_center_title,model.title);
        holder.setText(R.id.txv_parent_center_date,model.createTimeStr);
        String avatar;
        avatar=model.thumbnail;
        ImageView mImageView = (ImageView) holder.getView(R.id.m_study_imageview);
        try {
            // The bitmap goes to a SimpleTarget that sets it on the view itself. A null thumbnail
            // becomes an empty string, and any exception from the load chain is swallowed so the
            // rest of the row still binds.
            ImageLoader.with(context).load(avatar == null ? "" : avatar).asBitmap().placeholder(R.drawable.m_study_icon_default).error(R.drawable.m_study_icon_default)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            mImageView.setImageBitmap(resource);
                        }
                    });
        }catch (Exception e){}
        LinearLayout tagLayout=(LinearLayout)holder.getView(R.id.ll_tag_layout);
        // The holder is recycled, so chips left from the previous item must be removed before this
        // item's chips are added.
        tagLayout.removeAllViews();
        if (model.tag!=null){
            for (int i=0;i<model.tag.size();i++){
                ParentCenterModel.Tag tag=model.tag.get(i);
                // Tags with empty names are skipped but still use up an index, so if the first tag
                // is empty, the first chip shown gets the 6dp left margin.
                if (!TextUtils.isEmpty(tag.name)){
                    TagTextView tagTextView=new TagTextView(context);
                    tagTextView.setTagText(tag.name);
                    tagLayout.addView(tagTextView);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i!=0)
                        layoutParams.leftMargin=DensityUtils.dp2px(context, 6);
                    else
                        layoutParams.leftMargin=DensityUtils.dp2px(context, 0);
                    tagTextView.setLayoutParams(layoutParams);
                }
            }
        }

        TextView txv_top_tag=(TextView)holder.getView(R.id.txv_top_tag);

        // With no pinning reason the label is hidden, so a recycled row does not keep an earlier
        // item's label.
        if (TextUtils.isEmpty(model.toppingReasonName)){
            txv_top_tag.setVisibility(View.GONE);
        }else {
            txv_top_tag.setVisibility(View.VISIBLE);
            txv_top_tag.setText(model.toppingReasonName);
            GradientDrawable bgDrawable=new GradientDrawable();
            // GradientDrawable takes four x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so only the bottom-right corner is rounded, by 8dp.
            bgDrawable.setCornerRadii(new float[]{0, 0, 0, 0, DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 8), 0, 0});
            // reasonColor must be a string Color.parseColor accepts, such as #RRGGBB, or the call
            // throws; an empty value uses the fixed default colour.
            if (TextUtils.isEmpty(model.reasonColor)){
                bgDrawable.setColor(Color.parseColor("#FF6422"));
            }else {
                bgDrawable.setColor(Color.parseColor(model.reasonColor));
            }
            txv_top_tag.setBackground(bgDrawable);
        }

        // Navigation and item-click tracking happen only when jumpLink is non-empty; the
        // SensorsData click hook runs on every tap.
        holder.itemView.setOnClickListener(v->{
            if (!TextUtils.isEmpty(model.jumpLink)){
                TabTrackHelper.trackItemClick(context,model.id,tabModel.name,null);
                RouterHelper.getInstance().build(model.jumpLink).navigation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
        // items.indexOf finds the model by equals. The last row gets a 20dp bottom margin and
        // every other row is reset to 0, because a recycled view keeps the margin of its previous
        // item.
        if (items.indexOf(model)==items.size()-1){
            layoutParams.bottomMargin=DensityUtils.dp2px(context, 20);
        }else {
            layoutParams.bottomMargin=DensityUtils.dp2px(context, 0);
        }
        holder.itemView.setLayoutParams(layoutParams);

    }


    /**
     * Fills a share-post row: publisher, avatar, HTML description, share and view counts, and a
     * title built from theme and title; the text, tag, like, click and image parts go to the
     * helpers below.
     */
    private void bindShareItem(ViewHolder holder,ParentCenterShareModel model){
        holder.setText(R.id.m_study_name,model.publisherName);
        // Only publisherType "1" shows the m_study_imageview_v view; any other value, null or
        // empty, hides it.
        if (!TextUtils.isEmpty(model.publisherType) && model.publisherType.equals("1")){
            holder.setVisible(R.id.m_study_imageview_v,true);
        }else {
            holder.setVisible(R.id.m_study_imageview_v,false);
        }
        String avatar;
        try {
            ImageView mImageView = (ImageView) holder.getView(R.id.m_study_imageview);
            if (model.avatar == null)
                avatar = "";
            else
                avatar = model.avatar;
            // The avatar is centre-cropped, cross-faded and cut to a circle by
            // GlideCircleTransform; on failure the circular default icon is shown.
            ImageLoader.with(context).load(avatar).centerCrop().placeholder(R.drawable.m_study_icon_circle_default).error(R.drawable.m_study_icon_circle_default)
                    .crossFade().transform(new GlideCircleTransform(context)).into(mImageView);
        } catch (Exception e) {
        }
        holder.setText(R.id.m_study_date,model.publishTime);
        TextView studyLengthTxv = (TextView) holder.getView(R.id.m_study_description);
        String studyLength = "";
        if (!TextUtils.isEmpty(model.studyLength)) {
            studyLength = model.studyLength;
        }
        // studyLength is rendered as HTML, so its markup is interpreted; null or empty gives blank
        // text.
        studyLengthTxv.setText(Html.fromHtml(studyLength));
        //热度（有多少人分享）
        int shareCount = 0;
        try {
            // A null or non-numeric shares value leaves the count at 0. For example, "25000"
            // reaches 10000, so formatCount gives 2.5 and the text is 2.5W人分享, while "850" gives
            // 850人分享.
            shareCount = Integer.parseInt(model.shares);
        }catch (Exception e){}
        if (shareCount<10000){
            holder.setText(R.id.m_study_share_count,shareCount+"人分享");
        }else {
            holder.setText(R.id.m_study_share_count,formatCount((double)shareCount)+"W人分享");
        }
        //浏览量（有多人浏览）
        int watchCount = 0;
        try {
            // Parsed like the share count. For example, 9999 is shown as is, and 123456 becomes
            // 12.3W.
            watchCount = Integer.parseInt(model.hits);
        }catch (Exception e){}
        if (watchCount<10000){
            holder.setText(R.id.m_study_watch_count,""+watchCount);
        }else {
            holder.setText(R.id.m_study_watch_count,formatCount((double)watchCount)+"W");
        }

        TextView title = (TextView)holder.getView(R.id.m_study_title);
        // The title is hidden only when both theme and title are empty.
        if (TextUtils.isEmpty(model.theme) && TextUtils.isEmpty(model.title)){
            title.setVisibility(View.GONE);
        }else {
            title.setVisibility(View.VISIBLE);
            // Example: theme A with title B gives #A#  B with two spaces, theme alone gives #A#,
            // and title alone gives B.
            title.setText(TextUtils.isEmpty(model.theme)?model.title:"#"+model.theme+"#"
                    +(TextUtils.isEmpty(model.title)?"":("  "+model.title)));
        }


        // bindContent only sets the text and a layout listener here; the collapsing work happens
        // later, when the view is laid out.
        bindContent(holder,model);

        bindTag(holder,model);
        bindLike(holder,model);
        // Taps on the row container go to openShare, which does nothing when jumpLink is empty;
        // the SensorsData hook still runs.
        holder.setOnClickListener(R.id.ctl_parentshare_item, v -> {
            openShare(model);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bindImages(holder,model);

    }

    /**
     * Shows the optional outlined tag chip: text and a 1dp stroke in tagColor or the default
     * colour, 4dp corners, and an optional round icon on the left.
     */
    private void bindTag(ViewHolder holder,ParentCenterShareModel model){
        TextView txv_tag=(TextView)holder.getView(R.id.m_study_tag);
        if (TextUtils.isEmpty(model.tagText)){
            txv_tag.setVisibility(View.GONE);
        }else {
            txv_tag.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable=new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 4));
            // A non-empty tagColor must be parsable by Color.parseColor, or the call throws before
            // the chip is finished.
            if (TextUtils.isEmpty(model.tagColor)){
                txv_tag.setTextColor(Color.parseColor("#FF6422"));
                gradientDrawable.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor("#FF6422"));
            }else {
                txv_tag.setTextColor(Color.parseColor(model.tagColor));
                gradientDrawable.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor(model.tagColor));
            }
            // The tag icon loads asynchronously, so a recycled row can briefly show the previous
            // model's icon; a row without an image has its compound drawable cleared.
            if (!TextUtils.isEmpty(model.tagImage)){
                try {
                    ImageLoader.with(context).load(model.tagImage).asBitmap().placeholder(R.drawable.m_study_icon_default)
                            .error(R.drawable.m_study_icon_default).transform(new GlideCircleTransform(context)).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapDrawable bitmapDrawable=new BitmapDrawable(context.getResources(),resource);
                            // setCompoundDrawables draws a drawable at its current bounds, so the
                            // 12dp square bounds are set before the icon is attached.
                            bitmapDrawable.setBounds(0, 0, DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 12));
                            txv_tag.setCompoundDrawables(bitmapDrawable,null,null,null);
                            txv_tag.setCompoundDrawablePadding(DensityUtils.dp2px(context,4));
                        }
                    });
                }catch (Exception e){}
            }else {
                txv_tag.setCompoundDrawables(null,null,null,null);
            }
            txv_tag.setBackground(gradientDrawable);
            txv_tag.setText(model.tagText);
        }
    }

    /**
     * Sets the post text and installs a layout listener. For a collapsed post, the listener cuts
     * long text after its third line and adds a clickable coloured tail; once the post has been
     * expanded, it lifts the line cap instead.
     */
    private void bindContent(ViewHolder holder,ParentCenterShareModel model){
        TextView txv_content=(TextView)holder.getView(R.id.m_study_content);
        txv_content.setText(model.textContent);
        // The listener from the previous bind is removed before a new one is added, so a recycled
        // view runs only the listener for its current model.
        Object oldListener = txv_content.getTag(R.id.m_study_content);
        if (oldListener instanceof View.OnLayoutChangeListener)
            txv_content.removeOnLayoutChangeListener((View.OnLayoutChangeListener) oldListener);
        View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {//行数大于3，且是非展开状态，显示展开按钮
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (txv_content!=null){
                    // Runs after every layout of the text view; the rebuild applies only to a
                    // collapsed post whose text takes more than three lines.
                    if (txv_content.getLineCount()>3 && !model.expand){
                        int lineEndIndex = txv_content.getLayout().getLineEnd(2);
                        int lineStartIndex = txv_content.getLayout().getLineStart(2);
                        int ellipsisCount = txv_content.getLayout().getEllipsisCount(2);
                        int l, r;
                        // Line index 2 is the third line, and l2 is the end of its visible
                        // characters: its start plus its length minus the ellipsised count. The
                        // tail is the ten characters from l2, shifted back if the text ends
                        // sooner. Example: start 80, end 120 and no ellipsis give l2 120; with 200
                        // characters l is 120 and r is 130, and with 125 characters l is 115 and r
                        // is 125.
                        int l2 = lineStartIndex + (lineEndIndex - lineStartIndex - ellipsisCount);
                        int r2 = model.textContent.length();
                        if (l2 + 10 > r2) {
                            l = l2 - (l2 + 10 - r2);
                            r = r2;
                        } else {
                            l = l2;
                            r = l2 + 10;
                        }
                        // LinkMovementMethod is what lets the ClickableSpan receive taps on the
                        // tail.
                        txv_content.setMovementMethod(LinkMovementMethod.getInstance());
                        SpannableString spStringTail = new SpannableString(model.textContent.substring(l, r));
                        spStringTail.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.m_study_parent_center_squre_10face)), 0, r - l, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {//打开阅读模式
                                // Expansion is stored on the model and the row is rebound through
                                // notifyItemChanged, so the expanded branch runs on the next
                                // layout and the state survives recycling.
                                model.expand = true;
                                txv_content.setMaxLines(Integer.MAX_VALUE);
                                notifyItemChanged(items.indexOf(model));
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                // Keeps the tail in its colour without the default link underline.
                                ds.setUnderlineText(false);
                            }
                        };
                        spStringTail.setSpan(clickableSpan, 0, r - l, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The start of the text is rebuilt up to where the tail begins, and the
                        // coloured tail is appended after it.
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(txv_content.getText().subSequence(0, l));
                        spannableStringBuilder.append(spStringTail);
                        txv_content.setText(spannableStringBuilder);
                    }else if (model.expand){//展开模式
                        // In expanded mode every line is shown and the view wraps them, with no
                        // fixed height that a recycled row would keep.
                        txv_content.setMaxLines(Integer.MAX_VALUE);
                    }
                }
            }
        };
        txv_content.addOnLayoutChangeListener(layoutListener);
        // The listener is stored on the view under the m_study_content id so the next bind can
        // find and remove it.
        txv_content.setTag(R.id.m_study_content, layoutListener);
    }



    /**
     * Shows the post's images in a nested RecyclerView: hidden when there are none, one column for
     * a single image, three columns otherwise.
     */
    private void bindImages(ViewHolder holder,ParentCenterShareModel model){
        RecyclerView mRecyclerView=(RecyclerView)holder.getView(R.id.m_study_recyclerview);
        if (model.imageList==null || model.imageList.size()==0){
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager layoutManager=null;
        if (model.imageList.size()>1){
            layoutManager=new GridLayoutManager(context,3);
        }else {
            layoutManager=new GridLayoutManager(context,1);
        }
        mRecyclerView.setLayoutManager(layoutManager);
        // Example: seven images give a copied list of the first three and a count of 7, so the
        // third cell shows 7图; three or fewer images pass a count of 0 and show no badge.
        if (model.imageList.size()>3){
            int number=model.imageList.size();
            // Only the first three images are shown; the model keeps its full list so the count
            // badge number stays correct on later binds.
            mRecyclerView.setAdapter(new ParentShareItemImgAdapter(context,new ArrayList<>(model.imageList.subList(0,3)),number));
        }else {
            mRecyclerView.setAdapter(new ParentShareItemImgAdapter(context,model.imageList,0));
        }
        // On a press, a RecyclerView parent is asked not to intercept the gesture; returning false
        // leaves the event itself to the nested list.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            private boolean flag=false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if (mRecyclerView.getParent() instanceof RecyclerView)
                            ((RecyclerView)mRecyclerView.getParent()).requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (flag)
                        if (mRecyclerView.getParent() instanceof RecyclerView)
                            ((RecyclerView)mRecyclerView.getParent()).requestDisallowInterceptTouchEvent(false);
                        else
                            ((RecyclerView)mRecyclerView.getParent()).requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows the like state and count, and toggles both on tap.
     */
    private void bindLike(ViewHolder holder, ParentCenterShareModel model){
        TextView likeTxv = (TextView) holder.getView(R.id.m_study_like_count);
        // Runs on every bind: positions whose model is no longer liked are dropped, and liked
        // models are recorded once per position.
        if (likedPositions.contains(holder.getAdapterPosition()) && !model.thumbUp){//点过赞,且已取消==》删除位置记录
            likedPositions.remove((Integer)holder.getAdapterPosition());
        }
        if (model.thumbUp && !likedPositions.contains(holder.getAdapterPosition())){//在首次加载时已点赞==》增加位置记录
            likedPositions.add(holder.getAdapterPosition());
        }
        // The selected state and colour come from likedPositions, which the two checks above have
        // just aligned with model.thumbUp.
        if (likedPositions.contains(holder.getAdapterPosition())){
            likeTxv.setSelected(true);
            likeTxv.setTextColor(Color.parseColor("#FF6422"));
        }else {
            likeTxv.setSelected(false);
            likeTxv.setTextColor(Color.parseColor("#666666"));
        }
        //点赞数量
        int likeCount = 0;
        try {
            likeCount = Integer.parseInt(model.likes);
        }catch (Exception e){}
        // Below 10000 the raw count is shown; otherwise formatCount is used, so 15000 becomes
        // 1.5W.
        if (likeCount < 10000){
            likeTxv.setText(""+likeCount);
        }else {
            likeTxv.setText(formatCount((double)likeCount)+"W");
        }

        // The tap decides from the view's selected state. It then updates the view,
        // likedPositions, model.thumbUp and model.likes together, so a later bind shows the same
        // state, sends the change with the student id through LikeRequestManager, and records it
        // with TabTrackHelper.
        likeTxv.setOnClickListener(v->{
            if (likeTxv.isSelected()){//点赞=》取消点赞
                likeTxv.setSelected(false);
                likeTxv.setTextColor(Color.parseColor("#666666"));
                likedPositions.remove((Integer)holder.getAdapterPosition());
                model.thumbUp = false;
                // As in the like branch, a missing or non-numeric likes value counts as 0.
                int temp = 0;
                try {
                    temp = Integer.parseInt(model.likes);
                }catch (Exception e){}
                // Example: likes "10000" drops to 9999, which is shown as 9999 rather than in W.
                temp--;
                model.likes = String.valueOf(temp);
                if (temp < 10000){
                    likeTxv.setText(String.valueOf(temp));
                }else {
                    likeTxv.setText(formatCount((double)temp)+"W");
                }
                LikeRequestManager.getInstance().postLike(StudentInfoManager.getInstance(context).getStudentId(),model.id,false);
                TabTrackHelper.trackUnlike(context,model.id,tabModel.name,model.theme);
            }else {//未点赞=》点赞
                likeTxv.setSelected(true);
                likeTxv.setTextColor(Color.parseColor("#FF6422"));
                likedPositions.add(holder.getAdapterPosition());
                model.thumbUp = true;
                int temp = 0;
                try {
                    temp = Integer.parseInt(model.likes);
                }catch (Exception e){}
                // Example: likes "9999" becomes 10000 and shows as 1W, since formatCount(10000)
                // gives 1.
                temp++;
                model.likes = String.valueOf(temp);
                if (temp < 10000){
                    likeTxv.setText(String.valueOf(temp));
                }else {
                    likeTxv.setText(formatCount((double)temp)+"W");
                }
                LikeRequestManager.getInstance().postLike(StudentInfoManager.getInstance(context).getStudentId(),model.id,true);
                TabTrackHelper.trackLike(context,model.id,tabModel.name,model.theme);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }



    //设置选中项id
    public void setSelectedId(int id){
        this.selectedId=id;
    }

    public int getSelectedId(){
        return selectedId;
    }

    /**
     * Only posts with a jumpLink do anything. model.id must then be a decimal integer, because
     * Integer.parseInt runs before navigation and throws otherwise; selectedId is stored before
     * the route opens.
     */
    private void openShare(ParentCenterShareModel model) {
        if (!TextUtils.isEmpty(model.jumpLink)){
            selectedId = Integer.parseInt(model.id);
            RouterHelper.getInstance().build(model.jumpLink).navigation();
            TabTrackHelper.trackItemClick(context,model.id,tabModel.name,model.theme);
        }
    }

    /**
     * Expresses a count in units of ten thousand with at most one decimal place, and the pattern
     * drops a trailing zero. Examples: 20000 gives 2, 12345 gives 1.2, and 99999 rounds to 10.
     */
    public String formatCount(double count){
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String countStr = decimalFormat.format(count / 10000);
        return countStr;
    }



}
