/*
 * Renders a voice-assistant conversation as a RecyclerView list of mixed rows: greeting, voice
 * question, text question, service answer, text answer and recommended questions. getItemViewType
 * maps each item's data class to a type constant. onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder dispatches on the holder class to cast the item back and fill
 * its views. Taps on question rows go to two optional listener interfaces, while service-answer
 * taps navigate through RouterManager. Voice-question rows in state 0 spin a loading icon whose
 * ObjectAnimator is kept in the icon's view tag, so startRotation, stopRotation and the
 * attach/detach callbacks all control the same animator.
 */
package com.cyvonex.app.voice.conversation.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module.voiceassistant.R;
import com.cyvonex.app.voice.conversation.answer.AnswerRecommendData;
import com.cyvonex.app.voice.conversation.answer.AnswerServiceData;
import com.cyvonex.app.voice.conversation.answer.AnswerTextData;
import com.cyvonex.app.voice.conversation.answer.GreetingsData;
import com.cyvonex.app.voice.conversation.question.QuestionTextData;
import com.cyvonex.app.voice.conversation.question.QuestionVoiceData;
import com.cyvonex.app.voice.view.RecommendQuestionView;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import app.nav.RouterManager;

public class ConversationAdapter extends RecyclerView.Adapter {
    /**
     * Supplies the LayoutInflater used in onCreateViewHolder and the Resources that loadGif
     * decodes from.
     */
    public Context context;
    /**
     * The caller's list reference, kept as is, so the caller's later edits appear in the next
     * bind. Elements may be any of the six data classes, and their order is the on-screen order; a
     * null list shows no rows.
     */
    public List<Object> items;

    /**
     * These six constants are the contract between getItemViewType and onCreateViewHolder. A new
     * row kind needs a constant, a branch in each of them, a holder and a bind branch.
     */
    public static final int TYPE_GREETING = 0;

    //语音问题
    public static final int TYPE_QUESTION_RECORD = 1;
    //文字问题：无语音识别，语音问题识别失败,
    public static final int TYPE_QUESTION_TEXT = 2;

    //回答
    public static final int TYPE_ANSWER_SERVICE = 3;
    public static final int TYPE_ANSWER_TEXT = 4;

    public static final int TYPE_ANSWER_RECOMMEND = 5;
    /**
     * Both listeners are optional and are read at click time, so setting or replacing one later
     * also affects rows that are already bound.
     */
    public OnQuestionRecordItemClickListener recordClickListener;
    public OnQuestionTextItemClickListener textClickListener;

    public ConversationAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnQuestionRecordClickListener(OnQuestionRecordItemClickListener mListener) {
        this.recordClickListener = mListener;
    }

    public void setOnQuestionTextClickListener(OnQuestionTextItemClickListener listener) {
        this.textClickListener = listener;
    }

    /**
     * Decodes an animated gif resource into a GifDrawable and shows it. On any exception the view
     * keeps whatever image it had before.
     */
    public final void loadGif(ImageView imageView, int gifId) {
        try {
            GifDrawable gifDrawable = new GifDrawable(this.context.getResources(), gifId);
            imageView.setImageDrawable(gifDrawable);
        } catch (Exception e) {
        }
    }

    public final void setIconResource(ImageView imageView, int resourceId) {
        imageView.setImageResource(resourceId);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Classifies each item by its runtime class; each of the six data classes yields its own
        // constant.
        if (items.get(position) instanceof GreetingsData) {
            return TYPE_GREETING;
        } else if (items.get(position) instanceof QuestionVoiceData) {
            return TYPE_QUESTION_RECORD;
        } else if (items.get(position) instanceof QuestionTextData) {
            return TYPE_QUESTION_TEXT;
        } else if (items.get(position) instanceof AnswerServiceData) {
            return TYPE_ANSWER_SERVICE;
        } else if (items.get(position) instanceof AnswerTextData) {
            return TYPE_ANSWER_TEXT;
        } else if (items.get(position) instanceof AnswerRecommendData) {
            return TYPE_ANSWER_RECOMMEND;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, which onCreateViewHolder chose from this position's view
        // type, so each cast of items.get(position) matches that holder.
        if (holder instanceof GreetingViewHolder) {
            GreetingsData greetingsData = (GreetingsData) items.get(position);
            ((GreetingViewHolder) holder).greetingText.setText(greetingsData.greeting);
        } else if (holder instanceof QuestionRecordViewHolder) {
            QuestionRecordViewHolder questionRecordViewHolder = ((QuestionRecordViewHolder) holder);
            QuestionVoiceData questionVoiceData = (QuestionVoiceData) items.get(position);
            // Listeners are set again on every bind because holders are recycled. Each new
            // listener captures this position's item and replaces the one for the row shown
            // before.
            questionRecordViewHolder.recordErrorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (recordClickListener != null) {
                        recordClickListener.onRecordErrorClickListener(questionVoiceData);
                    }
                    // Tracking runs after the callback, whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            questionRecordViewHolder.recordLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Only states 1 and 2 forward the tap; in state 0 the tap is only tracked.
                    if (questionVoiceData.state == 1
                            || questionVoiceData.state == 2) {
                        if (recordClickListener != null) {
                            recordClickListener.onRecordClickListener(questionVoiceData);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Each state branch sets all four child visibilities, because a recycled holder may
            // still show another state's views. Any other state value leaves them unchanged.
            if (questionVoiceData.state == 0) {
                questionRecordViewHolder.loadingIcon.setVisibility(View.VISIBLE);
                questionRecordViewHolder.voiceIcon.setVisibility(View.GONE);
                // An infinite animator is started on every bind in state 0. It replaces any earlier
                // one on this view and is cancelled when the holder is rebound to state 1 or 2.
                startRotation(questionRecordViewHolder.loadingIcon);
                questionRecordViewHolder.timeText.setVisibility(View.GONE);
                questionRecordViewHolder.recordErrorIcon.setVisibility(View.GONE);
            } else if (questionVoiceData.state == 1) {
                questionRecordViewHolder.loadingIcon.setVisibility(View.GONE);
                // Cancels and clears any animator that a state 0 bind left on this recycled icon,
                // so it stops spinning while hidden.
                stopRotation(questionRecordViewHolder.loadingIcon);
                questionRecordViewHolder.timeText.setVisibility(View.VISIBLE);
                questionRecordViewHolder.voiceIcon.setVisibility(View.VISIBLE);
                // A play_state of 1 shows the animated gif, and any other value shows the static
                // volume icon. States 1 and 2 make the same choice.
                if (questionVoiceData.play_state == 1) {
                    loadGif(questionRecordViewHolder.voiceIcon, R.drawable.m_voice_icon_gifvoice);

                } else {
                    setIconResource(questionRecordViewHolder.voiceIcon, R.drawable.m_voice_icon_volume);
                }
                // Appends an apostrophe as the unit mark, e.g. a time of 12 is shown as 12'.
                questionRecordViewHolder.timeText.setText(questionVoiceData.time + "'");
                questionRecordViewHolder.recordErrorIcon.setVisibility(View.GONE);
            } else if (questionVoiceData.state == 2) {
                questionRecordViewHolder.loadingIcon.setVisibility(View.GONE);
                stopRotation(questionRecordViewHolder.loadingIcon);
                questionRecordViewHolder.timeText.setVisibility(View.VISIBLE);
                if (questionVoiceData.play_state == 1) {
                    loadGif(questionRecordViewHolder.voiceIcon, R.drawable.m_voice_icon_gifvoice);
                } else {
                    setIconResource(questionRecordViewHolder.voiceIcon, R.drawable.m_voice_icon_volume);
                }
                questionRecordViewHolder.voiceIcon.setVisibility(View.VISIBLE);
                questionRecordViewHolder.timeText.setText(questionVoiceData.time + "'");
                // State 2 differs from state 1 only by showing the error icon, whose tap goes to
                // onRecordErrorClickListener.
                questionRecordViewHolder.recordErrorIcon.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof QuestionTextViewHolder) {
            QuestionTextViewHolder questionTextViewHolder = ((QuestionTextViewHolder) holder);
            QuestionTextData questionTextData = (QuestionTextData) items.get(position);
            // Wraps the text in curly quotes, e.g. content hello becomes “hello”.
            questionTextViewHolder.questionContent.setText("“" + questionTextData.content + "”");
            questionTextViewHolder.errorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (textClickListener != null) {
                        textClickListener.onTextErrorClickListener(questionTextData);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The error icon is shown only when isSuccess is false; its listener is attached
            // either way.
            if (questionTextData.isSuccess) {
                questionTextViewHolder.errorIcon.setVisibility(View.GONE);
            } else {
                questionTextViewHolder.errorIcon.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder recommendViewHolder = ((RecommendViewHolder) holder);
            AnswerRecommendData answerRecommendData = (AnswerRecommendData) items.get(position);
            // The nested RecommendQuestionView renders the whole recommendation item itself.
            recommendViewHolder.recommendQuestionView.setData(answerRecommendData);
        } else if (holder instanceof AnswerTextViewHolder) {
            AnswerTextViewHolder answerTextViewHolder = ((AnswerTextViewHolder) holder);
            AnswerTextData answerTextData = (AnswerTextData) items.get(position);
            // The answer is parsed as HTML, so tags format the text and entities are decoded.
            answerTextViewHolder.answerText.setText(Html.fromHtml(answerTextData.answer));
        } else if (holder instanceof AnswerServiceViewHolder) {
            AnswerServiceViewHolder answerServiceViewHolder = ((AnswerServiceViewHolder) holder);
            AnswerServiceData answerServiceData = (AnswerServiceData) items.get(position);
            // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to
            // the fixed message. The button label below follows the same rule.
            if (!TextUtils.isEmpty(answerServiceData.title)) {
                answerServiceViewHolder.answerContent.setText(Html.fromHtml(answerServiceData.title));
            } else {
                answerServiceViewHolder.answerContent.setText("很抱歉，没有找到相对应的答案，你可以联系专属客服解决");
            }
            if (!TextUtils.isEmpty(answerServiceData.text)) {
                answerServiceViewHolder.actionButton.setText(answerServiceData.text);
            } else {
                answerServiceViewHolder.actionButton.setText("专属客服");
            }
            answerServiceViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Routes to jumpLink through the app router, using the link from the item
                    // bound to this row.
                    RouterManager.getInstance().buildPostcard(answerServiceData.jumpLink).navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Stops any animator already stored on the view first, so repeated binds never leave two
     * animators driving the same rotation.
     */
    public final void startRotation(View view) {
        stopRotation(view);
        // Keyframes at 0, 120, 240 and 360 degrees over 3000 ms give one full turn per cycle.
        // Because 360 looks the same as 0, the infinite repeat shows no jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 120f, 240f, 360f);
        animator.setDuration(3000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // The view tag is the only handle to the animator: stopRotation and the attach/detach
        // callbacks read it back, so nothing else may store a tag on this view.
        view.setTag(animator);
        animator.start();
    }

    /**
     * Does nothing when the tag holds no animator, so it can be called on any bind.
     */
    private void stopRotation(View view) {
        Object tag = view.getTag();
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
            // Clearing the tag keeps the attach/detach callbacks from resuming or pausing a
            // cancelled animator.
            view.setTag(null);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Resumes a spinner paused at detach, so a row scrolled back into view continues its
        // rotation.
        if (holder instanceof QuestionRecordViewHolder) {
            Object tag = ((QuestionRecordViewHolder) holder).loadingIcon.getTag();
            if (tag instanceof ObjectAnimator) {
                ((ObjectAnimator) tag).resume();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Pauses instead of cancelling, so the animator stays in the tag and can resume on
        // reattach while off-screen rows stop animating.
        if (holder instanceof QuestionRecordViewHolder) {
            Object tag = ((QuestionRecordViewHolder) holder).loadingIcon.getTag();
            if (tag instanceof ObjectAnimator) {
                ((ObjectAnimator) tag).pause();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView adds the view itself, while the layout
        // params still come from parent.
        View view = null;
        if (viewType == TYPE_GREETING) {
            view = LayoutInflater.from(context).inflate(R.layout.m_voice_item_conversation_greeting, parent, false);
            return new GreetingViewHolder(view);
        } else if (viewType == TYPE_QUESTION_RECORD) {
            view = LayoutInflater.from(context).inflate(R.layout.m_voice_item_conversation_question_record, parent, false);
            return new QuestionRecordViewHolder(view);
        } else if (viewType == TYPE_QUESTION_TEXT) {
            view = LayoutInflater.from(context).inflate(R.layout.m_voice_item_conversation_question_text, parent, false);
            return new QuestionTextViewHolder(view);
        } else if (viewType == TYPE_ANSWER_SERVICE) {
            view = LayoutInflater.from(context).inflate(R.layout.m_voice_item_conversation_jump_answer, parent, false);
            return new AnswerServiceViewHolder(view);
        } else if (viewType == TYPE_ANSWER_TEXT) {
            view = LayoutInflater.from(context).inflate(R.layout.m_voice_item_conversation_text_answer, parent, false);
            return new AnswerTextViewHolder(view);
        } else if (viewType == TYPE_ANSWER_RECOMMEND) {
            view = LayoutInflater.from(context).inflate(R.layout.m_voice_item_conversation_question_recommend, parent, false);
            return new RecommendViewHolder(view);
        }
        return null;
    }

    public class GreetingViewHolder extends RecyclerView.ViewHolder {
        public TextView greetingText;

        public GreetingViewHolder(@NonNull View itemView) {
            super(itemView);
            greetingText = ((TextView) itemView.findViewById(R.id.tv_greeting));
        }
    }

    public class QuestionRecordViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout recordLayout;
        public TextView timeText;
        /**
         * While the row is in state 0, loadingIcon's tag carries the rotation animator.
         */
        public ImageView loadingIcon, recordErrorIcon, voiceIcon;

        public QuestionRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            recordLayout = ((RelativeLayout) itemView.findViewById(R.id.rl_record));
            timeText = ((TextView) itemView.findViewById(R.id.tv_record_time));
            loadingIcon = ((ImageView) itemView.findViewById(R.id.iv_record_loading));
            recordErrorIcon = ((ImageView) itemView.findViewById(R.id.iv_record_error));
            voiceIcon = ((ImageView) itemView.findViewById(R.id.iv_voice));
        }

    }

    public class QuestionTextViewHolder extends RecyclerView.ViewHolder {
        public TextView questionContent;
        public ImageView errorIcon;

        public QuestionTextViewHolder(@NonNull View itemView) {
            super(itemView);
            questionContent = ((TextView) itemView.findViewById(R.id.tv_question_content));
            errorIcon = ((ImageView) itemView.findViewById(R.id.iv_text_error));
        }

    }

    public class AnswerServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView answerContent, actionButton;

        public AnswerServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            answerContent = (TextView) itemView.findViewById(R.id.tv_answer_content);
            actionButton = (TextView) itemView.findViewById(R.id.tv_action);
        }
    }

    public class AnswerTextViewHolder extends RecyclerView.ViewHolder {
        public TextView answerText;

        public AnswerTextViewHolder(@NonNull View itemView) {
            super(itemView);
            answerText = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        public RecommendQuestionView recommendQuestionView;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            recommendQuestionView = (RecommendQuestionView) itemView.findViewById(R.id.recommend_question_view);
        }
    }

    /**
     * onRecordClickListener fires on a tap of the record layout in state 1 or 2.
     * onRecordErrorClickListener fires on a tap of the error icon, which is visible only in state
     * 2.
     */
    public interface OnQuestionRecordItemClickListener {
        void onRecordClickListener(QuestionVoiceData data);

        void onRecordErrorClickListener(QuestionVoiceData item);
    }

    /**
     * Fired by a tap on the error icon, which is visible only when the item's isSuccess is false.
     */
    public interface OnQuestionTextItemClickListener {
        void onTextErrorClickListener(QuestionTextData item);
    }

}
