/*
 * Questions flow from the two input views to ParentAiAssistantPresenter, whose IVoiceHomeView
 * callbacks add the sent question and later the answer to items, the one list shared with the
 * adapter and RecordSession. A spoken question passes three steps: onRecordStop adds its bubble,
 * onRecordUploadResult gives it a url and sends it, and addRecordQuestionResult marks it sent or
 * failed; the bubble is found again each time by path or url. The session starts with initSession,
 * whose answer loads the greeting. One MediaPlayer at a time plays recorded questions back.
 */
package com.cyvonex.app.voice.controller;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.module.voiceassistant.R;
import com.cyvonex.app.voice.conversation.adapter.ConversationAdapter;
import com.cyvonex.app.voice.conversation.answer.GreetingsData;
import com.cyvonex.app.voice.conversation.question.QuestionData;
import com.cyvonex.app.voice.conversation.question.QuestionTextData;
import com.cyvonex.app.voice.conversation.question.QuestionVoiceData;
import com.cyvonex.app.voice.event.RecommendEvent;
import com.cyvonex.app.voice.iview.IVoiceHomeView;
import com.cyvonex.app.voice.view.EditTextInputView;
import com.cyvonex.app.voice.view.RecordInputView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.remoteconfig2.RemoteConfigManager;
import app.voice.assistant.ParentAiAssistantPresenter;
import pj.RecordSession;

/**
 * 语音助手: the conversation (a greeting, the parent's typed or spoken questions and the answers that
 * ParentAiAssistantPresenter fetches), with a voice input bar and a text input bar to switch between.
 * The conversation's items are RecordSession's, where the presenter looks for answers already shown.
 */
@Route(path = "/app/assistant")
public class VoiceHomeActivity extends BaseAppCompatActivity implements IVoiceHomeView {
    /** questionType of a typed question (RecommendEvent's default) and of a spoken one. */
    private static final String TYPE_TEXT = "1";
    /**
     * Sent with every recorded question, first try or retry.
     */
    private static final String TYPE_VOICE = "3";

    /**
     * New for every screen instance; it tags RecordSession and goes with every presenter call, so
     * each opening starts a separate conversation.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private ParentAiAssistantPresenter presenter;
    private ConversationAdapter adapter;
    /**
     * Mixed item types (greeting, questions, answers); the same list object is given to the
     * adapter and to RecordSession, so every change here is seen by both.
     */
    private List<Object> items;
    private RecyclerView conversation;
    private RecordInputView recordInput;
    private EditTextInputView editInput;
    private MediaPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_voice_activity_home);
        items = new ArrayList<>();
        // Set before the presenter exists, so the list is in place before any answer is looked up
        // in it.
        RecordSession.getInstance().setItems(items);
        RecordSession.getInstance().setSessionTag(sessionId);

        conversation = findViewById(R.id.rcv_conversation);
        conversation.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConversationAdapter(this, items);
        adapter.setOnQuestionTextClickListener(new ConversationAdapter.OnQuestionTextItemClickListener() {
            @Override
            public void onTextErrorClickListener(QuestionTextData item) {
                // The failed bubble is removed first because addTextQuestionResult adds a new one
                // for the resent question, which would otherwise show twice.
                items.remove(item);
                adapter.notifyDataSetChanged();
                presenter.sendTextQuestion(item.content, sessionId, TYPE_TEXT, null);
            }
        });
        adapter.setOnQuestionRecordClickListener(new ConversationAdapter.OnQuestionRecordItemClickListener() {
            @Override
            public void onRecordClickListener(QuestionVoiceData data) {
                play(data);
            }

            @Override
            public void onRecordErrorClickListener(QuestionVoiceData item) {
                // State codes as this screen sets them: 0 while uploading or sending, 1 once the
                // question is accepted, 2 after a failure.
                item.state = 0;
                adapter.notifyDataSetChanged();
                // No url means the upload itself failed, so the file is uploaded again; with a url
                // only the sending failed, so just that is repeated.
                if (TextUtils.isEmpty(item.url)) {
                    recordInput.upload(item.path);
                } else {
                    presenter.sendQuestion(item.url, sessionId, TYPE_VOICE);
                }
            }
        });
        conversation.setAdapter(adapter);

        recordInput = findViewById(R.id.record_input_view);
        editInput = findViewById(R.id.edit_input_view);
        recordInput.setOnRecordItemClickListener(new RecordInputView.OnRecordItemClickListener() {
            @Override
            public void onRecordStart() {
                stopPlaying();
            }

            @Override
            public void onRecordStop(String filePath, int recordTime) {
                QuestionVoiceData voice = new QuestionVoiceData();
                voice.path = filePath;
                voice.time = recordTime;
                // The bubble appears at once, with no url until the upload answers.
                addItem(voice);
            }

            @Override
            public void onRecordUploadResult(boolean isSuccess, String remoteUrl, String localUrl) {
                // Looked up by local path, newest first; a failed upload marks the bubble 2 and
                // sends nothing, waiting for a retry tap.
                QuestionVoiceData voice = voiceOf(localUrl, null);
                if (voice != null) {
                    voice.url = remoteUrl;
                    voice.state = isSuccess ? 0 : 2;
                    adapter.notifyDataSetChanged();
                }
                if (isSuccess) {
                    presenter.sendQuestion(remoteUrl, sessionId, TYPE_VOICE);
                }
            }

            @Override
            public void onPageFinishViewClick() {
                finish();
            }

            @Override
            public void onKeyboardViewClick() {
                recordInput.setRecordStop();
                recordInput.setVisibility(View.GONE);
                editInput.setVisibility(View.VISIBLE);
                editInput.showInput();
            }
        });
        editInput.setOnEditItemClickListener(new EditTextInputView.OnEditItemClickListener() {
            @Override
            public void onSendEditTextMessage(String content) {
                // Blank or whitespace-only text is ignored, but non-blank text is sent untrimmed.
                if (!TextUtils.isEmpty(content.trim())) {
                    presenter.sendTextQuestion(content, sessionId, TYPE_TEXT, null);
                }
            }

            @Override
            public void onRecordSwitchClick() {
                editInput.hideInput(editInput);
                editInput.setVisibility(View.GONE);
                recordInput.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInputEditPageFinishClick() {
                finish();
            }
        });

        EventBus.getDefault().register(this);
        // Created after the input views and the adapter are set up, since its callbacks use them;
        // initSession leads through initSessionResult to loadGreetings.
        presenter = new ParentAiAssistantPresenter(this, this, this);
        presenter.loadPullInterval();
        presenter.initSession(sessionId);
    }

    /** A related question tapped in a recommendation answer is asked in turn. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendEvent(RecommendEvent event) {
        // Carries the recommendation's own questionType and id, unlike questions typed here, which
        // pass null.
        presenter.sendTextQuestion(event.content, sessionId, event.questionType, event.id);
    }

    @Override
    public void initSessionResult(boolean result) {
        // the greeting opens the conversation whether or not the session was confirmed
        presenter.loadGreetings();
    }

    @Override
    public void responseGreetingsResult(GreetingsData greetingsData) {
        // A missing greeting is replaced by an empty GreetingsData, so the conversation still
        // opens with one item.
        addItem(greetingsData != null ? greetingsData : new GreetingsData());
    }

    @Override
    public void responseQuestionDetail(Object data) {
        if (data != null) {
            addItem(data);
        }
    }

    @Override
    public void addRecordQuestionResult(boolean result, String msg, QuestionData data, String url) {
        // Found by the remote url set in onRecordUploadResult; only on success is the answer
        // fetched later under the question's questionCode.
        QuestionVoiceData voice = voiceOf(null, url);
        if (voice != null) {
            voice.state = result ? 1 : 2;
            adapter.notifyDataSetChanged();
        }
        if (result) {
            presenter.delayFetchAnswer(data.questionCode, sessionId);
        }
    }

    @Override
    public void addTextQuestionResult(boolean result, String msg, QuestionData questionData, QuestionTextData textData) {
        // The typed question is added whether or not sending worked; only a sent one waits for an
        // answer.
        addItem(textData);
        if (result) {
            presenter.delayFetchAnswer(questionData.questionCode, sessionId);
        }
    }

    private void addItem(Object item) {
        items.add(item);
        adapter.notifyItemInserted(items.size() - 1);
        conversation.scrollToPosition(items.size() - 1);
    }

    /**
     * Searches from the newest item; a non-null path matches by path, otherwise by url, and with
     * both null the newest recording still without a url matches.
     */
    private QuestionVoiceData voiceOf(String path, String url) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Object item = items.get(i);
            if (item instanceof QuestionVoiceData
                    && (path != null ? TextUtils.equals(path, ((QuestionVoiceData) item).path)
                    : TextUtils.equals(url, ((QuestionVoiceData) item).url))) {
                return (QuestionVoiceData) item;
            }
        }
        return null;
    }

    /** Plays a recorded question (tapped again: stops it); its bubble animates while it plays. */
    private void play(final QuestionVoiceData data) {
        // Read before stopPlaying, which resets every bubble to 0; a tap on the playing bubble
        // therefore only stops it.
        boolean wasPlaying = data.play_state == 1;
        stopPlaying();
        if (wasPlaying) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(data.path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            // prepare runs synchronously; any failure in setting up or starting releases the
            // player and leaves every bubble stopped.
            player.prepare();
            player.start();
            data.play_state = 1;
        } catch (Exception e) {
            stopPlaying();
        }
        adapter.notifyDataSetChanged();
    }

    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Every recording is reset, not just the one that played, since only one can play at a
        // time.
        for (Object item : items) {
            if (item instanceof QuestionVoiceData) {
                ((QuestionVoiceData) item).play_state = 0;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removes the presenter's downlink listener under ASSISTANT_TAG from RemoteConfigManager,
        // so it no longer receives data for this closed screen.
        RemoteConfigManager.getInstance().unregisterDownlinkListener(ParentAiAssistantPresenter.ASSISTANT_TAG, presenter.downlinkDataListener);
        stopPlaying();
        recordInput.release();
        recordInput.clearRecordFile();
        // RecordSession drops this screen's list, so it no longer holds the finished conversation.
        RecordSession.getInstance().setItems(null);
        super.onDestroy();
    }
}
