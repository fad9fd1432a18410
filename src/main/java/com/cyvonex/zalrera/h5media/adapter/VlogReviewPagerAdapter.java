/*
 * Drives a ViewPager2 whose pages each show one subtitle sentence, either in a default subtitle
 * mode or in a record-and-score mode. The record mode is used for items whose roleId matches
 * roleInfo's id, that are marked isRepeatReading, and whose first pass is over. bindItem picks the
 * mode from item flags. The bind methods then set view visibility, wire click handlers and write
 * state back into the shared item objects, so a recycled holder is rebuilt from those flags on its
 * next bind. A recording made through VlogSpeechServices colors the subtitle word by word and
 * plays an animated score panel that settles into a static score, while the main video player is
 * paused whenever the user records or replays their own voice.
 */
package com.cyvonex.zalrera.h5media.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cyvonex.zalrera.media.R;

import com.melderio.cyvonex.engine.utils.TipsManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.zalrera.h5media.bean.SpeechDetailsBean;
import com.cyvonex.zalrera.h5media.bean.VLogReviewResponse;
import com.cyvonex.zalrera.h5media.player.EmptyPlayer;
import com.cyvonex.zalrera.h5media.player.VlogReviewPlayer;
import com.cyvonex.zalrera.h5media.service.VlogSpeechServices;
import com.cyvonex.zalrera.h5media.view.DashTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util3.Logger;

import app.renmelix.VlogReviewControl;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import theme.ThemeAttrs;

import player.ChatCallback;

import app.ui.ToastHelper;
import app.ui.ViewAnimations;

/**
 * The holder of each page is reused across positions, so every asynchronous callback below either
 * checks getBindingAdapterPosition against a captured position or rebinds from item flags rather
 * than trusting the holder.
 */
public class VlogReviewPagerAdapter extends RecyclerView.Adapter<VlogReviewPagerAdapter.MyHolder> {
    public static final String TAG = "PagerViewAdapter";

    /**
     * Used to inflate layouts, resolve theme attributes and convert dp, and cast to Activity when
     * a recording starts, so the adapter must be built with an Activity context.
     */
    public final Context context;

    /**
     * Shared list whose items double as UI state: flags such as showTranslate, showSubtitle,
     * isFirstPlayOver, isRecording, isRecordFinish, score and recordUrl are written here and read
     * back on every bind.
     */
    public final List<VLogReviewResponse.VLogReviewItem> items;
    /**
     * Main video player; seeked to sentence boundaries for replays and paused while the user
     * records or plays back their recording.
     */
    public final VlogReviewPlayer player;

    /**
     * The pager that hosts this adapter; used to move to the next page, to lock swiping during
     * recording, and to reach its internal RecyclerView for rebinding visible pages.
     */
    public final ViewPager2 viewPager;

    /**
     * Plays the user's own recording from item.recordUrl.
     */
    public final EmptyPlayer myVoicePlayer;

    public final EmptyPlayer popupPlayer;

    /**
     * Plays the sound that accompanies a new score.
     */
    public final EmptyPlayer animPlayer;

    /**
     * Its id is compared with each item's roleId to decide which sentences are the user's
     * repeat-reading lines.
     */
    public final VLogReviewResponse.RoleListDTO roleInfo;

    public final VlogReviewControl listener;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; used for animation starts and the delayed popup and score-panel steps.
     */
    public final Handler handler = new Handler();

    /**
     * At most one word popup is referenced at a time; showWordPopup replaces it and the bind
     * methods dismiss it when a page is rebound.
     */
    public PopupWindow popupWindow;

    /**
     * Posted five seconds after each popup is shown; it dismisses whatever popupWindow refers to
     * when it runs, so showWordPopup removes any pending copy before posting a new one.
     */
    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            popupWindow.dismiss();
        }
    };

    public VlogReviewPagerAdapter(Context mContext, List<VLogReviewResponse.VLogReviewItem> items, VlogReviewPlayer player, ViewPager2 viewPager, VLogReviewResponse.RoleListDTO roleInfo,
                                  VlogReviewControl listener) {
        this.context = mContext;
        this.items = items;
        this.player = player;
        this.viewPager = viewPager;
        // Each player gets its own play tag so the three can be told apart by the player code that
        // reads the tag.
        myVoicePlayer = new EmptyPlayer(context);
        popupPlayer = new EmptyPlayer(context);
        animPlayer = new EmptyPlayer(context);
        this.roleInfo = roleInfo;
        this.listener = listener;
        myVoicePlayer.setPlayTag("vlog_review_my_voice");
        popupPlayer.setPlayTag("vlog_review_popup");
        animPlayer.setPlayTag("vlog_review_anim_record");
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.media_vlog_pager_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        // The position argument is used only for this lookup; the bind methods read
        // getBindingAdapterPosition from the holder instead.
        final VLogReviewResponse.VLogReviewItem item = items.get(position);
        holder.playerControl.setOnClickListener(v -> onVideoStartClick(v));

        bindItem(holder, item);
    }

    /**
     * The tapped item's flag decides the new state for every item, so one tap makes the
     * translation visible or hidden on all pages at once. Only pages that currently have views are
     * rebound here; other pages pick up the flag through bindTranslate when they are next bound.
     */
    private void onTranslateAllClick(final VLogReviewResponse.VLogReviewItem item, View v) {
        boolean translate = !item.showTranslate;

        for (VLogReviewResponse.VLogReviewItem vLogReviewItem : items) {
            vLogReviewItem.showTranslate = translate;
        }

        // ViewPager2's first child is its internal RecyclerView, which holds the views of the
        // pages currently laid out.
        final RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            int adapterPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            MyHolder holder = (MyHolder) recyclerView.findViewHolderForAdapterPosition(adapterPosition);
            VLogReviewResponse.VLogReviewItem item1 = items.get(adapterPosition);

            if (holder != null) {
                bindTranslate(holder, item1);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replays the current sentence by seeking to the end of the previous one and animating the
     * replay icon; seekToPreviousSentence does the seek.
     */
    private void onVoicePlayClick(final MyHolder holder, View v) {
        seekToPreviousSentence(holder);

        holder.againImg.setImageResource(R.drawable.vlog_review_voice_white_anim);
        AnimationDrawable drawable = (AnimationDrawable) holder.againImg.getDrawable();
        // Started through the handler so the animation begins after the new drawable has been set
        // and the current UI pass finishes.
        handler.post(drawable::start);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unlike the default-mode translate button, this toggles the flag on this item only.
     */
    private void onFollowTranslateClick(final VLogReviewResponse.VLogReviewItem item, final MyHolder holder, View v) {
        item.showFollowTranslate = !item.showFollowTranslate;
        bindFollowTranslate(holder, item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replays the sentence from follow mode: seeks back, animates the icon, disables playback of
     * the user's recording while the video plays, and asks the listener to resume playback.
     */
    private void onFollowAgainClick(final MyHolder holder, View v) {
        seekToPreviousSentence(holder);

        holder.followAgainImg.setImageResource(R.drawable.vlog_review_voice_black_anim);
        AnimationDrawable drawable = (AnimationDrawable) holder.followAgainImg.getDrawable();
        handler.post(drawable::start);

        setRecordVoiceState(holder, false);
        listener.resumePlay();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRecordStartClick(final MyHolder holder, final VLogReviewResponse.VLogReviewItem item, View v) {
        startRecording(holder, item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stopping puts the page back into its start-record layout right away; the score arrives later
     * through the RecordListener passed in startRecording.
     */
    private void onRecordStopClick(final MyHolder holder, final VLogReviewResponse.VLogReviewItem item, View v) {
        showStartRecordState(holder, item);
        setFollowAgainEnabled(holder, true);
        VlogSpeechServices.getInstance().stopRecord();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * position was captured when the page was bound; the completion callback compares it with the
     * holder's current position so a holder recycled to another sentence is not touched.
     */
    private void onRecordPlayClick(final VLogReviewResponse.VLogReviewItem item, final MyHolder holder, final int position, View v) {
        myVoicePlayer.startPlayWithLastType(item.recordUrl);

        setVoiceIcon(holder.recordVoiceImg, false);
        setFollowAgainEnabled(holder, false);

        // The main video is paused and kept from playing so it does not overlap the user's
        // recording.
        player.setPlayEnable(false);
        player.setShowPauseTips(false);
        player.onVideoPauseAndCancelSeekResume();

        // Replaces any earlier callback on this player, so only the latest tap's holder is
        // restored when playback ends.
        myVoicePlayer.setVideoAllCallBack(new ChatCallback() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                if (holder.getBindingAdapterPosition() == position) {
                    setVoiceIcon(holder.recordVoiceImg, true);
                    setFollowAgainEnabled(holder, true);
                    listener.resumeIfNeeded();
                }
            }
        });

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * position was captured at bind time. On the last sentence the listener's checkCompletion runs
     * instead of paging, because there is no next page.
     */
    private void onRecordNextClick(final int position, final MyHolder holder, View v) {
        if (position == items.size() - 1) {
            listener.checkCompletion();
        } else {
            scrollToNext(holder);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onVideoStartClick(View v) {
        player.vlogClickStart();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onNextSentenceClick(final int position, final MyHolder holder, View v) {
        if (position == items.size() - 1) {
            listener.checkCompletion();
        } else {
            scrollToNext(holder);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The seek target is the end time of the previous sentence, so playback starts where this
     * sentence begins. For example, at position 3 it seeks to items[2].longEndTime, and at
     * position 0 it seeks to 1 because no sentence comes before.
     */
    public final void seekToPreviousSentence(@NonNull MyHolder holder) {
        int curPosition = holder.getBindingAdapterPosition();
        if (curPosition == 0) {
            player.vlogSeekTo(1);
        } else {
            VLogReviewResponse.VLogReviewItem item = this.items.get(curPosition - 1);
            player.vlogSeekTo(item.longEndTime);
        }
    }

    /**
     * Does nothing on the last page, since position + 1 equals items.size() there.
     */
    public final void scrollToNext(@NonNull MyHolder holder) {
        int position = holder.getBindingAdapterPosition() + 1;
        if (position < items.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Only the three voice players are paused or released here; the main player passed in from
     * outside is left alone.
     */
    public void pauseAllPlayers() {
        myVoicePlayer.onVideoPause();
        animPlayer.onVideoPause();
        popupPlayer.onVideoPause();
    }

    public void releaseAllPlayers() {
        myVoicePlayer.releaseVideos();
        animPlayer.releaseVideos();
        popupPlayer.releaseVideos();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Three cases: the user's repeat-reading line after the first pass gets record mode, the same
     * line during the first pass gets default mode with the follow tag shown, and any other line
     * gets default mode without the tag.
     */
    public void bindItem(@NonNull MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        if (roleInfo.id == item.roleId && item.isRepeatReading) {
            if (item.isFirstPlayOver) {
                //第一遍后
                bindRecordState(holder, item);
            } else {
                //第一遍时，是跟读
                bindDefaultState(holder, item, true);
            }
        } else {
            //第一遍时，显示默认模式
            //第二遍时，跟读切换为默认
            bindDefaultState(holder, item, false);
        }
    }

    /**
     * Returns early for items that bindItem sends to record mode, so a default-mode refresh never
     * disturbs a record-mode page.
     */
    public void bindItemLayout(final MyHolder holder, final VLogReviewResponse.VLogReviewItem item, boolean isRecordMode) {
        if (roleInfo.id == item.roleId && item.isRepeatReading && item.isFirstPlayOver) {
            return;
        }

        final int position = holder.getBindingAdapterPosition();

        // Progress is 1-based, e.g. the third of ten pages shows "3 / 10".
        holder.progressTv.setText(String.format(Locale.getDefault(), "%d / %d", position + 1, items.size()));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.progressTv.getLayoutParams();

        // Moves the progress label to the parent's bottom edge; -1 is RelativeLayout.TRUE for
        // addRule.
        layoutParams.removeRule(RelativeLayout.ABOVE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        holder.progressTv.requestLayout();

        // In record mode, translate and again become INVISIBLE rather than GONE, so they keep
        // their space and the remaining buttons do not shift.
        if (isRecordMode) {
            setVisibilityAll(View.GONE, holder.titleParent);
            setVisibilityAll(View.INVISIBLE, holder.translateParent, holder.againParent);
            setVisibilityAll(View.VISIBLE, holder.commonBtnParent, holder.nextParent);
        } else {
            //显示文字
            if (item.showSubtitle) {
                setVisibilityAll(View.VISIBLE, holder.commonBtnParent, holder.titleParent, holder.translateParent);

                if (item.isShowAgain) {
                    setVisibilityAll(View.VISIBLE, holder.againParent);
                } else {
                    setVisibilityAll(View.GONE, holder.againParent);
                }

                if (item.isShowNext) {
                    setVisibilityAll(View.VISIBLE, holder.nextParent);
                } else {
                    setVisibilityAll(View.GONE, holder.nextParent);
                }

            } else {
                setVisibilityAll(View.GONE, holder.titleParent, holder.commonBtnParent, holder.translateParent, holder.againParent, holder.nextParent);
            }
        }
    }

    /**
     * Driven by item.showTranslate, which onTranslateAllClick keeps the same across all items.
     */
    public void bindTranslate(@NonNull final MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        if (item.showTranslate) {
            holder.translateTv.setText("隐藏翻译");
            holder.translateImg.setImageResource(R.drawable.vlog_review_btn_translate_show);
            holder.secondTitle.setVisibility(View.VISIBLE);
        } else {
            holder.translateTv.setText("显示翻译");
            holder.translateImg.setImageResource(R.drawable.vlog_review_btn_translate_hide);
            holder.secondTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sentence's "next" and "again" buttons as the item's flags say.
     */
    public void showNextAndAgain(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        bindNextButton(holder, item);
        setVisibilityAll(item.isShowAgain ? View.VISIBLE : View.GONE, holder.againParent);
    }

    public void setVisibilityAll(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The click handler captures the position as of this bind, which onNextSentenceClick uses to
     * detect the last page.
     */
    public void bindNextButton(MyHolder holder, final VLogReviewResponse.VLogReviewItem item) {
        final int position = holder.getBindingAdapterPosition();
        holder.nextParent.setVisibility(item.isShowNext ? View.VISIBLE : View.GONE);
        // The last page gets the continue styling, with a themed background falling back to a
        // fixed drawable and wider padding (13dp left, 16dp right); other pages get 8dp on both
        // sides.
        if (position == items.size() - 1) {
            //最后一个是继续
            int bg = ThemeAttrs.resolveResourceId(context, R.attr.ai_attrs_vlog_btn_bg, R.drawable.vlog_review_btn_continue_bg);
            holder.nextParent.setBackgroundResource(bg);
            holder.nextTv.setText("继续");
            holder.nextParent.setPadding(TipsManager.dp2px(context, 13), 0, TipsManager.dp2px(context, 16), 0);
        } else {
            //其余是下一句
            holder.nextParent.setBackgroundResource(R.drawable.vlog_review_btn_bg);
            holder.nextTv.setText("下一句");
            holder.nextParent.setPadding(TipsManager.dp2px(context, 8), 0, TipsManager.dp2px(context, 8), 0);
        }

        holder.nextParent.setOnClickListener(v -> onNextSentenceClick(position, holder, v));
    }

    /**
     * Colors each scored word of the subtitle once a recording has finished; before that, the
     * plain subtitle is shown. When the item has finished but has no details bean, it returns
     * before setting any text, so the view keeps whatever it showed before.
     */
    public final void applySubtitleWithScore(VLogReviewResponse.VLogReviewItem item, DashTextView textView) {
        String text = item.englishSubtitle;
        if (item.isRecordFinish) {
            SpeechDetailsBean speechDetailsBean = item.speechDetailsBean;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            if (speechDetailsBean == null) {
                return;
            }
            ArrayList<EvResult.Item> details = speechDetailsBean.getDetails();
            // With no word details the sentence is split on spaces and punctuation and each piece
            // is added as a detail with a default score, so the loop below still walks every word.
            // The pieces are appended to the bean's list when it has one, so later calls reuse them.
            if (details == null || speechDetailsBean.getDetails().size() == 0) {
                if (details == null) {
                    details = new ArrayList<>();
                }
                String pattern = "(\\ |\\.|\\,|\\?|\\!|\\！|\\-|\\—|\\——|\\… |\\…|\\……|\\\")";
                String[] sentenceParagraph = text.split(pattern);
                for (int i = 0; i < sentenceParagraph.length; i++) {
                    EvResult.Item item1 = new EvResult.Item();
                    item1.setWord(sentenceParagraph[i]);
                    details.add(item1);
                }
            }
            int start = 0;
            int startIndex = 0;
            for (EvResult.Item details1 : details) {
                // Matching is case-insensitive and searches from the end of the previous match, so
                // repeated words map in order. For "Go go now" with details go, go, now: the first
                // "go" matches at 0 and start becomes 2; the second search from 2 finds "go" at 3
                // and start becomes 5; "now" matches at 6. A word that is not found gives -1 and
                // is skipped without moving start.
                startIndex = text.toLowerCase().indexOf(details1.getWord().toLowerCase(), start);
                int endIndex = startIndex + details1.getWord().length();
                if (startIndex >= 0 && endIndex >= 0) {
                    String sss = "#1E293B";
                    // Scores of 80 and up and of 59 and below get their own colors; anything in
                    // between keeps the default text color.
                    if (details1.getScore() >= 80) {
                        sss = "#0CC084";
                    } else if (details1.getScore() <= 59) {
                        sss = "#EB6347";
                    } else {
                        sss = "#1E293B";
                    }
                    // start is clamped to the text length, and the loop stops once the end of the
                    // sentence is reached, so remaining details are ignored.
                    start = endIndex > text.length() ? text.length() : endIndex;
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(sss)), startIndex, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (start >= text.length()) {
                        break;
                    }
                }
            }
            textView.setText(spannableString);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Leaves dismissRunnable posted; when it later runs it dismisses whatever popup is current at
     * that moment.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            //移除之前弹出的
            popupWindow.dismiss();
        }
    }

    /**
     * Shows a word card (phonetics, part of speech and meaning) above cardWord inside sentence.
     * Only the first occurrence of cardWord is used, and if the word is not in the sentence,
     * nothing is shown after the old popup is dismissed.
     */
    public final void showWordPopup(RelativeLayout parentView, TextView targetView, View targetCardParentView, final String sentence, String cardWord, VLogReviewResponse.VLogReviewItem.WordCardListDTO wordCard) {
        if (popupWindow != null) {
            //移除之前弹出的
            popupWindow.dismiss();
            handler.removeCallbacks(dismissRunnable);
        }
        int index = sentence.indexOf(cardWord);
        if (index < 0) {
            return;
        }
        final int indexFinal = index;

        final View popupView = LayoutInflater.from(context).inflate(R.layout.media_vlog_review_english_popup, parentView, false);
        final TextView firstTitle = popupView.findViewById(R.id.vlog_popup_first_title);
        final TextView secondTitle = popupView.findViewById(R.id.vlog_popup_second_title);
        final TextView secondLeftTitle = popupView.findViewById(R.id.vlog_popup_second_left_title);
        final View arrowView = popupView.findViewById(R.id.vlog_popup_arrow);

        firstTitle.setText(wordCard.phoneticSymbols);
        secondLeftTitle.setText(String.format("%s ", wordCard.partOfSpeech));
        secondTitle.setText(wordCard.chinieseTxt);

        popupWindow = new PopupWindow(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(true);
        // The popup is first shown invisible at zero offset so its content gets measured;
        // layoutWordPopup then re-shows it at the computed offset.
        popupWindow.showAsDropDown(targetView, 0, 0);
        popupView.setVisibility(View.INVISIBLE);

        // A width of zero means the content has not been laid out yet, so positioning waits for
        // the first global layout and removes the listener so it runs only once.
        if (popupView.getWidth() <= 0) {
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layoutWordPopup(popupView, targetView, targetCardParentView, indexFinal, cardWord, arrowView);
                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            layoutWordPopup(popupView, targetView, targetCardParentView, indexFinal, cardWord, arrowView);
        }
        handler.postDelayed(dismissRunnable, 5000);
    }

    /**
     * Positions the popup so its bottom sits on the top of the text line that holds the word,
     * centered over the word and clamped to 20dp from each screen edge, with the arrow shifted to
     * keep pointing at the word. If the card's parent is no longer visible, the popup is just
     * dismissed.
     */
    public final void layoutWordPopup(View popupView, TextView targetView, View targetCardParentView, int index, String cardWord, View arrowView) {
        if (targetCardParentView.getVisibility() != View.VISIBLE) {
            popupWindow.dismiss();
            return;
        }
        popupView.setVisibility(View.VISIBLE);
        //获取当前view位于屏幕的左上角的横竖坐标
        int[] screenLocation = new int[2];
        targetView.getLocationOnScreen(screenLocation);
        Layout textViewLayout = targetView.getLayout();
        Rect indexLine = new Rect();
        //判断index在行之间属于哪一行,然后获取该行的rect
        textViewLayout.getLineBounds(textViewLayout.getLineForOffset(index), indexLine);

        //获取当前显示行的y坐标
        int yOff = targetView.getHeight() + popupView.getHeight() - indexLine.top;
        //获取当前text的x坐标
        float r = (textViewLayout.getPrimaryHorizontal(index) + textViewLayout.getPrimaryHorizontal(index + cardWord.length())) / 2;
        // Center of the word minus half the popup width. For example, a word spanning 100 to 160
        // px with a 200 px popup gives r = 130 and xOff = 30.
        float xOff = r - popupView.getWidth() / 2f;

        // The invisible measuring instance is dismissed so it can be shown again with the final
        // offsets.
        popupWindow.dismiss();

        //负数 超出左边；正数 超出右边
        int leftForTarget = screenLocation[0] - TipsManager.dp2px(context, 20);
        int rightForTarget = TipsManager.getScreenWidth(context) - screenLocation[0] - popupView.getWidth() - TipsManager.dp2px(context, 20);

        // Overflow on the left. With leftForTarget = 40 and xOff = -70, shiftValue is 30: the
        // popup is pinned 40 px left of the target, and the arrow moves 30 px left of center to
        // stay over the word.
        if (xOff < 0 && Math.abs(xOff) > leftForTarget) {
            LinearLayoutCompat.LayoutParams arrowLayoutParams = (LinearLayoutCompat.LayoutParams) arrowView.getLayoutParams();
            int shiftValue = (int) (Math.abs(xOff) - leftForTarget);
            int shiftLeft = popupView.getWidth() / 2 - arrowView.getWidth() / 2 - shiftValue;
            arrowLayoutParams.leftMargin = shiftLeft;
            popupWindow.showAsDropDown(targetView, leftForTarget * -1, yOff * -1);
        } else if (xOff > 0 && xOff > rightForTarget) {
            LinearLayoutCompat.LayoutParams arrowLayoutParams = (LinearLayoutCompat.LayoutParams) arrowView.getLayoutParams();
            int shiftValue = (int) (Math.abs(xOff) - rightForTarget);
            int shiftRight = popupView.getWidth() / 2 - arrowView.getWidth() / 2 + shiftValue;
            arrowLayoutParams.leftMargin = shiftRight;
            popupWindow.showAsDropDown(targetView, rightForTarget, yOff * -1);
        } else {
            // No overflow, so the popup is centered over the word and the arrow is centered in the
            // popup.
            LinearLayoutCompat.LayoutParams arrowLayoutParams = (LinearLayoutCompat.LayoutParams) arrowView.getLayoutParams();
            arrowLayoutParams.leftMargin = popupView.getWidth() / 2 - arrowView.getWidth() / 2;
            popupWindow.showAsDropDown(targetView, (int) xOff, yOff * -1);
        }
    }

    /**
     * Uses the per-item showFollowTranslate flag, unlike bindTranslate's flag, which is kept the
     * same across all items.
     */
    public void bindFollowTranslate(MyHolder holder, final VLogReviewResponse.VLogReviewItem item) {
        holder.followSecondTitle.setVisibility(item.showFollowTranslate ? View.VISIBLE : View.GONE);
        holder.followTranslateTv.setText(item.showFollowTranslate ? "隐藏翻译" : "显示翻译");
        holder.followTranslateImg.setImageResource(item.showFollowTranslate ? R.drawable.vlog_review_btn_translate_follow_show : R.drawable.vlog_review_btn_translate_follow_hide);
    }

    /**
     * isFollow only controls the follow tag. Because showSubtitle is cleared before bindItemLayout
     * runs, the title and button rows made visible just above end up GONE; they come back only
     * when showSubtitle is set and the layout is bound again.
     */
    public final void bindDefaultState(final MyHolder holder, final VLogReviewResponse.VLogReviewItem item, boolean isFollow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        setVisibilityAll(View.VISIBLE, holder.titleParent, holder.commonBtnParent);
        setVisibilityAll(View.GONE, holder.recordingParent, holder.followTitleParent, holder.recordParent);

        holder.followTag.setVisibility(isFollow ? View.VISIBLE : View.GONE);
        item.showSubtitle = false;
        bindItemLayout(holder, item, false);
        holder.firstTitle.setText(item.englishSubtitle);
        holder.secondTitle.setText(item.chineseSubtitle);
        Logger.info(TAG, "新建view，并且holder.translate:" + item.showTranslate);
        bindTranslate(holder, item);
        holder.translateParent.setOnClickListener(v -> onTranslateAllClick(item, v));
        // Resets the replay icons to their static images, so a recycled holder does not keep a
        // running animation from another page.
        showAgainIcons(holder);
        holder.againParent.setVisibility(item.isShowAgain ? View.VISIBLE : View.GONE);
        holder.againParent.setOnClickListener(v -> onVoicePlayClick(holder, v));
        bindNextButton(holder, item);
    }

    /**
     * Marks the first pass as over so every later bind of this item stays in record mode. If a
     * recording is still in progress, the recording layout is restored instead of the start-record
     * layout.
     */
    public void bindRecordState(final MyHolder holder, final VLogReviewResponse.VLogReviewItem item) {
        Logger.info(TAG, "changeRecordView");
        item.isFirstPlayOver = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        setVisibilityAll(View.GONE, holder.titleParent, holder.commonBtnParent, holder.followTag);

        if (item.isRecording) {
            showRecordingState(holder);
        } else {
            showStartRecordState(holder, item);
        }

        final int position = holder.getBindingAdapterPosition();
        holder.progressTv.setText(String.format(Locale.getDefault(), "%d / %d", position + 1, items.size()));

        applySubtitleWithScore(item, holder.followFirstTitle);
        holder.followSecondTitle.setText(item.chineseSubtitle);
        bindFollowTranslate(holder, item);
        holder.followTranslateParent.setOnClickListener(v -> onFollowTranslateClick(item, holder, v));
        holder.followAgainParent.setOnClickListener(v -> onFollowAgainClick(holder, v));
        // Hides any score panel left over from an earlier animation on this holder;
        // animateScoreIn's delayed step checks this visibility before it acts.
        holder.recordingAnimParent.setVisibility(View.GONE);
        holder.recordStartBtn.setOnClickListener(v -> onRecordStartClick(holder, item, v));
        holder.recordingParent.setOnClickListener(v -> onRecordStopClick(holder, item, v));
        setVoiceIcon(holder.recordVoiceImg, true);

        // position is captured here and used both for the playback completion check and for the
        // last-page check in onRecordNextClick.
        holder.recordVoiceIconParent.setOnClickListener(v -> onRecordPlayClick(item, holder, position, v));

        holder.recordNextParent.setOnClickListener(v -> onRecordNextClick(position, holder, v));
        // On the last page the record-mode next button becomes a continue button, using themed
        // icons with fixed drawables as fallbacks.
        if (position == items.size() - 1) {
            int friconRes = ThemeAttrs.resolveResourceId(context, R.attr.ai_attrs_vlog_record_finish_icon, R.drawable.vlog_dk_review_record_finish_icon);
            holder.recordNextImg.setImageResource(friconRes);
            holder.recordNextTv.setText("继续");
        } else {
            int nexticonRes = ThemeAttrs.resolveResourceId(context, R.attr.ai_attrs_vlog_record_next_icon, R.drawable.vlog_dk_review_record_next_icon);
            holder.recordNextImg.setImageResource(nexticonRes);
            holder.recordNextTv.setText("下一句");
        }
    }

    public void showAgainIcons(MyHolder holder) {
        holder.followAgainImg.setImageResource(R.drawable.vlog_review_btn_again_follow);
        holder.againImg.setImageResource(R.drawable.vlog_review_btn_again_common);
        setVoiceIcon(holder.recordVoiceImg, true);
    }

    /**
     * A disabled state is shown at 0.4 alpha and blocks clicks on the playback button; the icon is
     * always reset to the static frame.
     */
    public void setRecordVoiceState(MyHolder holder, boolean enable) {
        holder.recordVoiceImg.setAlpha(enable ? 1.0f : 0.4f);
        setVoiceIcon(holder.recordVoiceImg, true);
        holder.recordVoiceIconParent.setEnabled(enable);
    }

    /**
     * Always resets the image to the static drawable, which also stops the replay animation
     * started in onFollowAgainClick.
     */
    public final void setFollowAgainEnabled(MyHolder holder, boolean enable) {
        holder.followAgainParent.setAlpha(enable ? 1.0f : 0.4f);
        holder.followAgainParent.setEnabled(enable);
        holder.followAgainImg.setImageResource(R.drawable.vlog_review_btn_again_follow);
    }

    /**
     * Static mode shows a fixed frame; animated mode sets the themed animation and starts it
     * through the handler, only if the resolved drawable really is an AnimationDrawable.
     */
    public final void setVoiceIcon(ImageView imageView, boolean isStatic) {
        if (isStatic) {
            int vlog_recording_voice_3 = ThemeAttrs.resolveResourceId(context, R.attr.ai_attrs_chat_record_voice_3, R.drawable.vlog_recording_voice_3);
            imageView.setImageResource(vlog_recording_voice_3);
        } else {
            int ai_chat_recording_voice = ThemeAttrs.resolveResourceId(context, R.attr.ai_attrs_chat_record_voice, R.drawable.ai_chat_recording_voice_anim);
            imageView.setImageResource(ai_chat_recording_voice);
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable ad = (AnimationDrawable) drawable;
                handler.post(ad::start);
            }
        }
    }

    /**
     * The playback, next and score views appear only after a finished recording and otherwise stay
     * INVISIBLE, which keeps their space in the layout. This also turns pager swiping back on
     * after showRecordingState locked it.
     */
    public final void showStartRecordState(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        Logger.info(TAG, "showStartRecordVisible");
        setVisibilityAll(View.VISIBLE, holder.followTitleParent, holder.recordParent, holder.recordBtnParent);
        setVisibilityAll(View.GONE, holder.recordingParent);
        holder.recordVoiceParent.setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        holder.recordNextParent.setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        holder.recordScoreName.setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        holder.recordScore.setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        // Clears the recording GIF so it stops animating once recording ends.
        holder.recordingGif.setImageDrawable(null);
        holder.recordTv.setText(item.isRecordFinish ? "再次跟读" : "点击跟读");
        holder.recordScore.setText(String.valueOf((int) item.score));

        // Same bands as the score panel: 59 and below, 60 to 79, and 80 and up each get a color.
        if (item.score <= 59) {
            holder.recordScore.setTextColor(Color.parseColor("#EB6347"));
            holder.recordScoreName.setTextColor(Color.parseColor("#EB6347"));
        } else if (item.score <= 79) {
            holder.recordScore.setTextColor(Color.parseColor("#FF8E26"));
            holder.recordScoreName.setTextColor(Color.parseColor("#FF8E26"));
        } else {
            holder.recordScore.setTextColor(Color.parseColor("#0CC084"));
            holder.recordScoreName.setTextColor(Color.parseColor("#0CC084"));
        }
        setFollowAgainEnabled(holder, true);
        showAgainIcons(holder);
        setRecordVoiceState(holder, true);
        viewPager.setUserInputEnabled(true);
    }

    /**
     * Locks the page for the duration of a recording: the main video is paused and kept from
     * playing, the voice and popup players are released, replay is disabled, and pager swiping is
     * turned off until showStartRecordState runs.
     */
    public final void showRecordingState(MyHolder holder) {
        Logger.info(TAG, "showRecordingVisible");
        setVisibilityAll(View.GONE, holder.recordBtnParent, holder.recordVoiceParent,
            holder.recordNextParent, holder.recordScoreName, holder.recordScore);
        setVisibilityAll(View.VISIBLE, holder.recordingParent);

        GifDrawable gifDrawable = null;
        // If the GIF cannot be loaded, the view keeps whatever drawable it had, which is null
        // after showStartRecordState.
        try {
            gifDrawable = new GifDrawable(context.getResources(), R.drawable.vlog_review_recording);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (gifDrawable != null) {
            holder.recordingGif.setImageDrawable(gifDrawable);
        }

        player.setPlayEnable(false);
        player.setShowPauseTips(false);
        player.onVideoPauseAndCancelSeekResume();
        myVoicePlayer.releaseVideos();
        popupPlayer.releaseVideos();

        showAgainIcons(holder);
        setRecordVoiceState(holder, true);
        setFollowAgainEnabled(holder, false);
        viewPager.setUserInputEnabled(false);
    }

    /**
     * A second tap while the item is already recording only shows a toast. isRecordFinish is
     * cleared before the subtitle is redrawn, so the old per-word colors disappear while the new
     * recording runs.
     */
    public final void startRecording(final MyHolder holder, final VLogReviewResponse.VLogReviewItem item) {
        if (item.isRecording) {
            ToastHelper.showToast(context, "正在测评，请稍候~");
            return;
        }
        item.isRecordFinish = false;
        item.isRecording = true;

        applySubtitleWithScore(item, holder.followFirstTitle);
        showRecordingState(holder);

        // Permission is requested through the Activity, with the sentence as reference text and
        // the sentence reference type; the listener below gets either an error or a result.
        VlogSpeechServices.getInstance().requestPermissionAndRecord((Activity) context, item.englishSubtitle, 20, RefTextType.en_sentence, true, new VlogSpeechServices.RecordListener() {
            @Override
            public void onError(int errorType, String msg) {
                Logger.info(TAG, "speech error:" + msg);
                // An errorType of 0 is reported as a failed permission request and any other value
                // as a failed reading; either way, the item goes back to its unscored,
                // not-recording state.
                if (errorType == 0) {
                    //权限申请失败
                    ToastHelper.showToast(VlogReviewPagerAdapter.this.context, "权限申请失败~");
                } else {
                    ToastHelper.showToast(VlogReviewPagerAdapter.this.context, "跟读失败，请重试～");
                }
                item.score = 0;
                item.recordUrl = "";
                item.isRecordFinish = false;
                item.isRecording = false;
                showStartRecordState(holder, item);
            }

            @Override
            public void onGetResult(SpeechDetailsBean speechDetailsBean) {
                Logger.info(TAG, "score:" + speechDetailsBean.getScore() + "  url:" + speechDetailsBean.getAudioUrl());

                // The result is stored on the item before the page is redrawn, so a later bind of
                // this item shows the same colors and score.
                item.speechDetailsBean = speechDetailsBean;
                item.score = speechDetailsBean.getScore();
                item.recordUrl = speechDetailsBean.getAudioUrl();
                item.isRecordFinish = true;
                item.isRecording = false;
                applySubtitleWithScore(item, holder.followFirstTitle);

                // The start-record layout shows the static score first; showScoreResult then hides
                // it again while its panel animates.
                showStartRecordState(holder, item);
                showScoreResult(holder, speechDetailsBean);

                animPlayer.startPlayWithLastType("https://cdn.example/fe-static/adult-res/daka/follow-read-score.mp3");
                listener.resumeIfNeeded();
            }
        });
    }

    /**
     * Fills the score panel with total, accuracy, integrity and fluency, picks one of three styles
     * by score band, and starts the entrance animation. A null bean does nothing.
     */
    @SuppressLint("SetTextI18n")
    public final void showScoreResult(final MyHolder holder, SpeechDetailsBean speechDetailsBean) {
        if (speechDetailsBean != null) {
            holder.recordingAnimParent.setVisibility(View.VISIBLE);
            setVisibilityAll(View.GONE, holder.recordScore, holder.recordScoreName);
            holder.recordingAnimParent.setAlpha(1);
            // The score image starts at zero scale so animateScoreIn can grow it from nothing.
            holder.scoreAnimImg.setScaleX(0);
            holder.scoreAnimImg.setScaleY(0);
            holder.scoreAnimTv.setText(String.valueOf(speechDetailsBean.getScore()));
            holder.accuracyAnimTv.setText(String.valueOf(speechDetailsBean.getAccuracy()));
            holder.integrityAnimTv.setText(String.valueOf(speechDetailsBean.getIntegrity()));
            holder.fluencyAnimTv.setText(String.valueOf(speechDetailsBean.getFluency()));

            if (speechDetailsBean.getScore() <= 59) {
                holder.recordingAnimTvParent.setBackgroundResource(R.drawable.vlog_recording_anim_never_bg);
                holder.scoreAnimTv2.setText("Never give up!");
                holder.scoreAnimImg.setImageResource(R.drawable.vlog_recording_score_never_give_up);
            } else if (speechDetailsBean.getScore() <= 79) {
                holder.recordingAnimTvParent.setBackgroundResource(R.drawable.vlog_recording_anim_better_bg);
                holder.scoreAnimTv2.setText("You can do better!");
                holder.scoreAnimImg.setImageResource(R.drawable.vlog_recording_socre_better);
            } else {
                holder.recordingAnimTvParent.setBackgroundResource(R.drawable.vlog_recording_anim_bravo_bg);
                holder.scoreAnimTv2.setText("Bravo!!!");
                holder.scoreAnimImg.setImageResource(R.drawable.vlog_recording_score_bravo);
            }

            int width = holder.recordingAnimTvParent.getWidth();
            Logger.debug(TAG, "mRecordingAnimTvParent width:" + width);

            // The panel was just made visible, so its width can still be zero; the animation waits
            // for the first global layout because it needs the real width, and the listener
            // removes itself so the animation runs once.
            if (width <= 0) {
                holder.recordingAnimTvParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        animateScoreIn(holder);
                        holder.recordingAnimTvParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                animateScoreIn(holder);
            }
        }
    }

    /**
     * Slides the panel in, then scales up the score image; the slide is given the panel's width
     * plus a dimension offset, which is why a laid-out width is required.
     */
    public final void animateScoreIn(final MyHolder holder) {
        int width = holder.recordingAnimTvParent.getWidth();
        int right = this.context.getResources().getDimensionPixelOffset(R.dimen.media_vlog_score_anim_right);
        ViewAnimations.translateX(holder.recordingAnimTvParent, 250, 0, width + right, 0);

        ObjectAnimator o3 = ViewAnimations.scaleStart(holder.scoreAnimImg, 150, 100, 0, 1.0f);
        // The position is recorded when the animation starts, so the delayed step can tell whether
        // the holder has since been recycled.
        final int p1 = holder.getBindingAdapterPosition();
        o3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Two seconds after the image finishes scaling, the panel fades out and the static
                // score fades in. This happens only if the holder still shows the same position
                // and the panel was not hidden by a rebind in the meantime.
                handler.postDelayed(() -> {
                    if (holder.getBindingAdapterPosition() == p1 && holder.recordingAnimParent.getVisibility() == View.VISIBLE) {
                        ViewAnimations.fadeOutAndHide(holder.recordingAnimParent, 200, 0, 1, 0);
                        setVisibilityAll(View.VISIBLE, holder.recordScoreName, holder.recordScore);
                        ViewAnimations.createAlpha(holder.recordScore, 200, 0, 0, 1);
                        ViewAnimations.createAlpha(holder.recordScoreName, 200, 0, 0, 1);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Looks up every view of a page once, so binds can switch between the default subtitle rows,
     * the follow-mode rows, the record controls and the score panel without further lookups.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        public final View playerControl;

        public final DashTextView firstTitle;
        public final TextView secondTitle;
        public final View titleParent;
        public final View commonBtnParent;
        public final View againParent, nextParent;
        public final TextView nextTv;
        public final View translateParent;
        public final TextView translateTv;
        public final ImageView translateImg;
        public final TextView progressTv;
        public final View followTag;
        public final View followTitleParent;
        public final DashTextView followFirstTitle;
        public final TextView followSecondTitle;
        public final TextView followTranslateTv;
        public final ImageView followTranslateImg;
        public final View followTranslateParent;
        public final View followAgainParent;
        public final View recordParent;
        public final View recordBtnParent, recordStartBtn;
        public final TextView recordTv;
        public final View recordVoiceParent;
        public final View recordVoiceIconParent;
        public final View recordNextParent;
        public final ImageView recordNextImg;
        public final TextView recordNextTv;
        public final View recordingAnimParent;
        public final View recordingAnimTvParent;
        public final TextView scoreAnimTv, scoreAnimTv2;
        public final ImageView scoreAnimImg;
        public final TextView integrityAnimTv, accuracyAnimTv, fluencyAnimTv;
        public final View recordingParent;
        public final GifImageView recordingGif;
        public final TextView recordScore;
        public final TextView recordScoreName;

        public final ImageView againImg;

        public final ImageView recordVoiceImg;

        public final ImageView followAgainImg;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            playerControl = itemView.findViewById(R.id.vlog_review_player_control);
            firstTitle = itemView.findViewById(R.id.vlog_item_first_title);
            secondTitle = itemView.findViewById(R.id.vlog_item_second_title);
            titleParent = itemView.findViewById(R.id.vlog_review_title_parent);
            commonBtnParent = itemView.findViewById(R.id.vlog_review_common_btn_parent);
            againParent = itemView.findViewById(R.id.vlog_review_again_parent);
            againImg = itemView.findViewById(R.id.vlog_review_btn_again_img);
            nextParent = itemView.findViewById(R.id.vlog_review_next_parent);
            nextTv = itemView.findViewById(R.id.vlog_review_btn_next_tv);
            translateParent = itemView.findViewById(R.id.vlog_review_translate_parent);
            translateImg = itemView.findViewById(R.id.vlog_review_btn_translate_img);
            translateTv = itemView.findViewById(R.id.vlog_review_btn_translate_tv);
            progressTv = itemView.findViewById(R.id.vlog_review_progress);
            followTag = itemView.findViewById(R.id.vlog_review_follow_tag);
            followTitleParent = itemView.findViewById(R.id.vlog_review_follow_title_parent);
            followFirstTitle = itemView.findViewById(R.id.vlog_item_follow_first_title);
            followSecondTitle = itemView.findViewById(R.id.vlog_item_follow_second_title);
            followTranslateImg = itemView.findViewById(R.id.vlog_review_follow_btn_translate_img);
            followTranslateTv = itemView.findViewById(R.id.vlog_review_follow_btn_translate_tv);
            followTranslateParent = itemView.findViewById(R.id.vlog_review_follow_translate_parent);
            followAgainParent = itemView.findViewById(R.id.vlog_review_follow_again_parent);
            followAgainImg = itemView.findViewById(R.id.vlog_review_follow_btn_again_img);
            recordParent = itemView.findViewById(R.id.vlog_review_record_parent);
            recordBtnParent = itemView.findViewById(R.id.vlog_review_record_btn_parent);
            recordStartBtn = itemView.findViewById(R.id.vlog_review_record_start_btn);
            recordTv = itemView.findViewById(R.id.vlog_review_record_tv);
            recordVoiceIconParent = itemView.findViewById(R.id.vlog_review_record_voice_icon_parent);
            recordVoiceImg = itemView.findViewById(R.id.vlog_review_record_voice);
            recordVoiceParent = itemView.findViewById(R.id.vlog_review_record_voice_parent);
            recordNextParent = itemView.findViewById(R.id.vlog_review_record_next_parent);
            recordNextImg = itemView.findViewById(R.id.vlog_review_record_next);
            recordNextTv = itemView.findViewById(R.id.vlog_review_record_next_tv);
            recordingAnimParent = itemView.findViewById(R.id.vlog_recording_anim_parent);
            recordingAnimTvParent = itemView.findViewById(R.id.vlog_recording_anim_tv_parent);
            scoreAnimTv = itemView.findViewById(R.id.vlog_review_score_anim_tv);
            scoreAnimTv2 = itemView.findViewById(R.id.vlog_review_score_anim_tv_2);
            scoreAnimImg = itemView.findViewById(R.id.vlog_review_score_anim_img);
            integrityAnimTv = itemView.findViewById(R.id.vlog_review_integrity_anim_tv);
            accuracyAnimTv = itemView.findViewById(R.id.vlog_review_accuracy_anim_tv);
            fluencyAnimTv = itemView.findViewById(R.id.vlog_review_fluency_anim_tv);
            recordingParent = itemView.findViewById(R.id.vlog_review_recording_parent);
            recordingGif = itemView.findViewById(R.id.vlog_review_recoding_gif);
            recordScore = itemView.findViewById(R.id.vlog_review_record_score);
            recordScoreName = itemView.findViewById(R.id.vlog_review_record_score_name);
        }
    }
}
