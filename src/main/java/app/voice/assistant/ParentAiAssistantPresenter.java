/*
 * Runs a parent-side AI assistant screen: questions are submitted through AiAssistantModel, and
 * each successful submit stores the server's question code in lastQuestionCode. Answers arrive
 * either by push, through the downlink listener registered in the constructor, or by polling,
 * where delayFetchAnswer waits `time` seconds and then calls fetchAnswer. Both paths drop answers
 * whose code is not the current one and then go through handleAnswer, which parses the content by
 * answer type and passes the result to dispatchQuestion for display. The shared trace buffer is
 * reset on each submit and collects client and backend timestamps for AiAssistantTracker.
 * Greetings, the poll interval, session start and the customer-service link are loaded separately.
 */
package app.voice.assistant;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.app.common.business.linklist.LinkListRepository;
import com.cyvonex.app.lib.rc.iinterface.DownlinkDataListener;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.voice.conversation.answer.AnswerContent;
import com.cyvonex.app.voice.conversation.answer.AnswerJumpData;
import com.cyvonex.app.voice.conversation.answer.AnswerRecommendData;
import com.cyvonex.app.voice.conversation.answer.AnswerServiceData;
import com.cyvonex.app.voice.conversation.answer.AnswerTextData;
import com.cyvonex.app.voice.conversation.answer.GreetingsData;
import com.cyvonex.app.voice.conversation.question.QuestionData;
import com.cyvonex.app.voice.conversation.question.QuestionTextData;
import com.cyvonex.app.voice.iview.IVoiceHomeView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import account.AccountManager2;
import app.analytics.ai.AiAssistantTracker;
import model.AiAssistantModel;
import app.nav.RouterManager;
import pj.RecordSession;
import app.remoteconfig2.RemoteConfigManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParentAiAssistantPresenter {
    /**
     * Key under which the downlink listener is registered with RemoteConfigManager.
     */
    public static final String ASSISTANT_TAG = "parent-ai-assistant";
    public IVoiceHomeView mIVoiceHomeView;
    public Context mContext;
    public LifecycleOwner mLifecycleOwner;
    public AiAssistantModel mModel;
    /**
     * Link used by the fallback customer-service answer in handleAnswer; observeJumpLink replaces
     * it whenever the repository emits a non-empty value.
     */
    public String serviceUrl = "https://multi-im-chat.example/csc/parent?robotModel=false";
    public DownlinkDataListener downlinkDataListener;
    /**
     * Timing trace for the current question. Both send methods clear it, then the submit callback,
     * the push listener and fetchAnswer append stamps to it, so a new question discards the
     * previous trace.
     */
    public StringBuilder trace;

    //最后一次提问的id，用于回答的判断
    public String lastQuestionCode = "";
    //AI问题轮询时间
    public int time = 5;

    /**
     * 静态化资源配置
     */
    public static final String STATIC_INFO_KEY = "ai_voice_assistant_static_info";


    /**
     * AI轮询时间配置
     */
    public static final String TIME_PULL = "ai_pull_time";


    /**
     * Title of the fallback answer that handleAnswer builds when there is no answer content.
     */
    public static final String NO_ANSWER_TITLE = "很抱歉，没有找到相对应的答案，你可以联系专属客服解决";


    /**
     * The constructor builds the model and trace buffer first, because the listener and the link
     * observer created here use them.
     */
    public ParentAiAssistantPresenter(Context context, IVoiceHomeView iVoiceHomeView, LifecycleOwner lifecycleOwner) {
        mIVoiceHomeView = iVoiceHomeView;
        mContext = context;
        mLifecycleOwner = lifecycleOwner;
        mModel = new AiAssistantModel();
        trace = new StringBuilder();
        // The field has no initializer and is still null at this point, so every construction
        // creates and registers a listener.
        if (downlinkDataListener == null) {
            downlinkDataListener = new DownlinkDataListener() {
                @Override
                public void onReceiveDownLinkData(String key, String data, String desc) {
                    Type type = new TypeToken<AnswerContent>() {
                    }.getType();
                    // The pushed answer is read from the desc argument as an AnswerContent JSON
                    // object.
                    AnswerContent answerContent = new Gson().fromJson(desc, type);
                    // Pushes for an earlier question fail this check and are ignored, so a late
                    // answer cannot replace the newest one.
                    if (TextUtils.equals(answerContent.questionCode, lastQuestionCode)) {
                        trace.append("client3:" + System.currentTimeMillis() + ",");
                        trace.append("backend1" + questionTime);
                        trace.append("backend2" + answerContent.receiveTime + ",");
                        trace.append("backend3" + answerContent.pushTime);
                        AiAssistantTracker.trackAiQuestionTime(context, lastQuestionCode, trace.toString());
                        // A null question code is passed here, so if the pushed content is null,
                        // the fallback answer carries a null code and dispatchQuestion shows it
                        // without its duplicate check.
                        handleAnswer(answerContent, null);

                    }

                }
            };
            // The listener is registered under ASSISTANT_TAG.
            RemoteConfigManager.getInstance().registerDownlinkListener(ASSISTANT_TAG, downlinkDataListener);
        }
        // 专属客服链接
        observeJumpLink(context);
    }

    /**
     * 发送录音问题到服务器
     */
    public void sendQuestion(final String content, String sessionId, final String questionType) {
        // Request body for a recorded (voice) question; the clickId is always empty here, unlike
        // sendTextQuestion.
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("sessionId", sessionId);
        String studentId = AccountManager2.getInstance(mContext).getStudentId();
        map.put("studentId", studentId);
        map.put("questionType", questionType);
        map.put("clickId", "");
        // The trace is cleared so the timing report describes only this question, starting with
        // client1.
        trace.setLength(0);
        trace.append("client1:" + System.currentTimeMillis() + ",");
        mModel.submitQuestion(mLifecycleOwner, map, new ParentResultProcessor<QuestionData>() {
            @Override
            public void onSuccess(QuestionData questionData) {
                trace.append("client2:" + System.currentTimeMillis() + ",");
                // From here on, push and poll answers are matched against this code, and
                // questionTime becomes the backend1 stamp in the trace.
                lastQuestionCode = questionData.questionCode;
                questionTime = questionData.questionTime;
                mIVoiceHomeView.addRecordQuestionResult(true, questionType, questionData, content);
                AiAssistantTracker.trackAiQuestionSubmit(mContext, true, content, questionType);
            }

            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                // On failure the view gets false with a null type and null data, but it still gets
                // the spoken content so it can show what failed.
                mIVoiceHomeView.addRecordQuestionResult(false, null, null, content);
                AiAssistantTracker.trackAiQuestionSubmit(mContext, false, content, questionType);
                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                mIVoiceHomeView.addRecordQuestionResult(false, null, null, content);

                AiAssistantTracker.trackAiQuestionSubmit(mContext, false, content, questionType);
                return false;
            }
        });

    }

    /**
     * Server time of the last accepted question, copied into the trace by the push listener and
     * fetchAnswer.
     */
    public String questionTime = "";

    /**
     * 发送文字问题到服务器
     */
    public void sendTextQuestion(final String content, String sessionId, final String questionType, String redirectService) {
        // Same flow as sendQuestion, but the clickId comes from redirectService and the content is
        // wrapped in a QuestionTextData for the view.
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("sessionId", sessionId);
        String studentId = AccountManager2.getInstance(mContext).getStudentId();
        map.put("studentId", studentId);
        map.put("questionType", questionType);
        // A null or empty redirectService becomes "", so the map never holds a null clickId.
        if (TextUtils.isEmpty(redirectService)) redirectService = "";
        map.put("clickId", redirectService);
        trace.setLength(0);
        trace.append("client1:" + System.currentTimeMillis() + ",");
        mModel.submitQuestion(mLifecycleOwner, map, new ParentResultProcessor<QuestionData>() {
            @Override
            public void onSuccess(QuestionData questionData) {
                trace.append("client2:" + System.currentTimeMillis() + ",");
                lastQuestionCode = questionData.questionCode;
                questionTime = questionData.questionTime;
                // The success path marks the text data as successful; the two error paths build
                // the same object with isSuccess false.
                QuestionTextData textData = new QuestionTextData();
                textData.isSuccess = true;
                textData.content = content;
                mIVoiceHomeView.addTextQuestionResult(true, questionType, questionData, textData);
                AiAssistantTracker.trackAiQuestionSubmit(mContext, true, content, questionType);
            }

            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                QuestionTextData textData = new QuestionTextData();
                textData.isSuccess = false;
                textData.content = content;
                mIVoiceHomeView.addTextQuestionResult(false, null, null, textData);
                AiAssistantTracker.trackAiQuestionSubmit(mContext, false, content, questionType);
                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                QuestionTextData textData = new QuestionTextData();
                textData.isSuccess = false;
                textData.content = content;
                mIVoiceHomeView.addTextQuestionResult(false, null, null, textData);

                AiAssistantTracker.trackAiQuestionSubmit(mContext, false, content, questionType);
                return false;
            }
        });

    }

    /**
     * 查询提问异步回答详情
     */
    public final void fetchAnswer(final String questionCode, String sessionId) {
        // client4 and the trace are reported when the poll starts, before the request returns.
        trace.append("client4:" + System.currentTimeMillis() + ",");
        trace.append("backend1:" + questionTime);
        AiAssistantTracker.trackAiQuestionTime(mContext, lastQuestionCode, trace.toString());
        // The lookup uses the parent id and a fixed "1"; sessionId is not sent.
        String userId = AccountManager2.getInstance(mContext).getParentId();
        mModel.getAnswer(mLifecycleOwner, questionCode, userId, "1", new ParentResultProcessor<AnswerContent>() {
            @Override
            public void onSuccess(AnswerContent answerContent) {
                // A successful reply is shown only if it belongs to the current question;
                // otherwise nothing is shown and nothing is tracked.
                if (TextUtils.equals(answerContent.questionCode, lastQuestionCode)) {
                    handleAnswer(answerContent, questionCode);
                    AiAssistantTracker.trackAiQuestionAnswer(mContext, true, answerContent.answerType);
                }


            }

            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                // On error, the requested code is compared instead, because there is no reply to
                // read it from; if it is still current, handleAnswer(null, code) shows the
                // customer-service fallback.
                if (TextUtils.equals(questionCode, lastQuestionCode)) {
                    handleAnswer(null, questionCode);
                    AiAssistantTracker.trackAiQuestionAnswer(mContext, false, null);
                }

                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {

                if (TextUtils.equals(questionCode, lastQuestionCode)) {
                    handleAnswer(null, questionCode);
                    AiAssistantTracker.trackAiQuestionAnswer(mContext, false, null);
                }
                return false;
            }
        });

    }

    /**
     * 请求问候语KEY值 获取问候语列表
     */
    public void loadGreetings() {

        // A greeting is chosen on the client by time of day; both failure paths send null to the
        // view.
        mModel.getGreetings(mLifecycleOwner, STATIC_INFO_KEY, new ParentResultProcessor<GreetingsData>() {

            @Override
            public void onSuccess(GreetingsData data) {
                GreetingsData selectGreetingsData = selectGreeting(data);
                mIVoiceHomeView.responseGreetingsResult(selectGreetingsData);
            }

            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                mIVoiceHomeView.responseGreetingsResult(null);
                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                mIVoiceHomeView.responseGreetingsResult(null);
                return false;
            }
        });
    }

    /**
     * Keeps serviceUrl in sync with the "goToPersonLink" entry for as long as mLifecycleOwner is
     * active.
     */
    public final void observeJumpLink(Context context) {
        //监听LinkUrl
        LinkListRepository listRepository = LinkListRepository.getInstance(context);
        listRepository.observeLink("goToPersonLink").observe(mLifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Empty emissions are ignored, so serviceUrl keeps its last good value.
                if (!TextUtils.isEmpty(s))
                    serviceUrl = s;
            }
        });

    }

    /**
     * 获取AI查看结果轮询时间
     */
    public void loadPullInterval() {
        // Expects an array whose first element is an object with a "text" field. toString() keeps
        // the JSON quotes, which are stripped before parsing: [{"text":"8"}] gives "\"8\"", then
        // "8", so time becomes 8. An empty array or any parse error leaves time unchanged.
        mModel.getConfigArray(mLifecycleOwner, TIME_PULL, new ParentResultProcessor<JsonArray>() {
            @Override
            public void onSuccess(JsonArray jsonArray) {
                if (jsonArray.size() > 0) {
                    try {
                        String data = jsonArray.get(0).getAsJsonObject().get("text").toString().replace("\"", "");
                        time = Integer.parseInt(data);
                    } catch (Exception e) {
                    }
                }


            }

            // Both error callbacks leave time unchanged.
            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                // 异常数据采用默认轮询时间
                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {

                return false;
            }
        });
    }

    /**
     * 等待轮询时间后查询回答
     */
    public void delayFetchAnswer(String questionCode, String studentId) {
        // The timer emits once after `time` seconds and then completes, and fetchAnswer runs in
        // onCompleted on the main thread. time is read when this method is called, so a later
        // interval from loadPullInterval applies only to later calls. The second argument becomes
        // fetchAnswer's sessionId.
        Observable.timer(time, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        fetchAnswer(questionCode, studentId);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }

    /**
     * 初始化会话
     */
    public void initSession(String sessionId) {
        // Session start request with the language fixed to "ch"; the view only learns whether it
        // succeeded.
        Map<String, String> map = new HashMap<>();
        map.put("language", "ch");
        map.put("sessionId", sessionId);
        String studentId = AccountManager2.getInstance(mContext).getStudentId();
        map.put("studentId", studentId);
        mModel.initSession(mLifecycleOwner, map, new ParentResultProcessor<String>() {
            @Override
            public void onSuccess(String s) {
                mIVoiceHomeView.initSessionResult(true);
            }

            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                mIVoiceHomeView.initSessionResult(false);
                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                mIVoiceHomeView.initSessionResult(false);
                return false;
            }
        });
    }

    /**
     * 根据时间筛选问候语
     */
    public final GreetingsData selectGreeting(GreetingsData greetingsData) {
        // Missing or empty input gives a fresh GreetingsData rather than null.
        if (greetingsData == null || greetingsData.greetingsBeanList == null || greetingsData.greetingsBeanList.size() == 0) {
            return new GreetingsData();
        }
        int startNum = 0;
        int endNum = 0;
        int time = 0;
        // The current time as an HHmm number: 07:05 gives 705 and 23:30 gives 2330.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm");
        try {
            time = Integer.parseInt(simpleDateFormat.format(new Date()));
        } catch (Exception e) {
            time = 0;
        }
        // Beans are checked in list order, and the first one whose range contains the current time
        // wins.
        for (int i = 0; i < greetingsData.greetingsBeanList.size(); i++) {
            try {
                // If either value fails to parse, startNum and endNum keep the previous bean's
                // values (0 for the first bean), so this bean is matched on those values instead.
                startNum = Integer.parseInt(greetingsData.greetingsBeanList.get(i).startNum);
                endNum = Integer.parseInt(greetingsData.greetingsBeanList.get(i).endNum);
            } catch (Exception e) {
            }
            // Same-day range (start, end]: with 600–1200, time 600 does not match but 601 through
            // 1200 do. Equal bounds never match.
            if (startNum < endNum) {
                if (time > startNum && time <= endNum) {
                    // A matching bean with no texts ends the search, so greeting keeps whatever
                    // value the server sent.
                    if (greetingsData.greetingsBeanList.get(i).aiStaticInfo == null || greetingsData.greetingsBeanList.get(i).aiStaticInfo.size() == 0) {
                        break;
                    }
                    // The index is in the range 0 to size−1, so any text in the bean can be
                    // picked.
                    int randomInt = (int) (Math.random() * greetingsData.greetingsBeanList.get(i).aiStaticInfo.size());
                    greetingsData.greeting = greetingsData.greetingsBeanList.get(i).aiStaticInfo.get(randomInt).text;
                    break;
                }
            } else if (startNum > endNum) {
                // A range with start greater than end wraps past midnight: 1800–600 matches
                // 1801–2359 and 0–600, for example 2330 or 545.
                if (time > startNum || time <= endNum) {
                    if (greetingsData.greetingsBeanList.get(i).aiStaticInfo == null || greetingsData.greetingsBeanList.get(i).aiStaticInfo.size() == 0) {
                        break;
                    }
                    int randomInt = (int) (Math.random() * greetingsData.greetingsBeanList.get(i).aiStaticInfo.size());
                    greetingsData.greeting = greetingsData.greetingsBeanList.get(i).aiStaticInfo.get(randomInt).text;
                    break;
                }
            }
        }
        // If no bean matches, the data is returned with its greeting unchanged.
        return greetingsData;
    }

    /**
     * The question code is used only for the fallback answer; the parsed branches take the code
     * from answerContent.
     */
    public final void handleAnswer(@Nullable AnswerContent answerContent, String questionCode) {
        // If there is no answer or no content, the view gets a customer-service card linked to
        // serviceUrl.
        if (answerContent == null || answerContent.content == null) {
            AnswerServiceData answerServiceData = new AnswerServiceData();
            answerServiceData.jumpLink = serviceUrl;
            answerServiceData.title = NO_ANSWER_TITLE;
            answerServiceData.text = "专属客服";
            answerServiceData.questionCode = questionCode;

            dispatchQuestion(answerServiceData);
        } else {
            // content is itself a JSON string, parsed into a different class for each type; any
            // type other than 1, 2, 5 or 6 produces nothing.
            switch (answerContent.answerType) {
                case "1": {// 文本回答
                    Type type = new TypeToken<AnswerTextData>() {
                    }.getType();
                    AnswerTextData answerTextData = new Gson().fromJson(answerContent.content, type);
                    answerTextData.questionCode = answerContent.questionCode;
                    dispatchQuestion(answerTextData);
                }
                break;
                case "2": {// 推荐直达回答
                    Type type = new TypeToken<AnswerRecommendData>() {
                    }.getType();
                    AnswerRecommendData answerRecommendData = new Gson().fromJson(answerContent.content, type);
                    if (answerRecommendData != null) {
                        // Menu display type "2" turns the first menu item into a single service
                        // card. If the menu is missing or has no items, nothing is dispatched.
                        if ("2".equals(answerRecommendData.menuShowType)) {
                            AnswerServiceData answerServiceData = new AnswerServiceData();
                            answerServiceData.voice = answerRecommendData.voice;
                            answerServiceData.questionCode = answerContent.questionCode;
                            if (answerRecommendData.menu != null) {
                                answerServiceData.title = answerRecommendData.menu.title;
                                if (answerRecommendData.menu.items != null && answerRecommendData.menu.items.size() != 0) {
                                    answerServiceData.text = answerRecommendData.menu.items.get(0).text;
                                    answerServiceData.jumpLink = answerRecommendData.menu.items.get(0).jumpLink;
                                    dispatchQuestion(answerServiceData);
                                }
                            }
                        } else {
                            // Any other display type sends the whole recommendation, tagged with
                            // the answer's question code.
                            answerRecommendData.questionCode = answerContent.questionCode;
                            dispatchQuestion(answerRecommendData);
                        }
                    }
                }
                break;
                case "5": {// 文本+跳链回答
                    Type type = new TypeToken<AnswerServiceData>() {
                    }.getType();
                    AnswerServiceData answerServiceData = new Gson().fromJson(answerContent.content, type);
                    answerServiceData.questionCode = answerContent.questionCode;
                    dispatchQuestion(answerServiceData);
                }
                break;
                case "6": {// 跳链回答
                    Type type = new TypeToken<AnswerJumpData>() {
                    }.getType();
                    AnswerJumpData answerJumpData = new Gson().fromJson(answerContent.content, type);
                    // Jump answers skip dispatchQuestion: the view gets null and the router opens
                    // the link. An empty link does nothing.
                    if (!TextUtils.isEmpty(answerJumpData.jumpLink)) {
                        mIVoiceHomeView.responseQuestionDetail(null);
                        RouterManager.getInstance().buildPostcard(answerJumpData.jumpLink).navigation();
                    }
                }
                break;
            }

        }
    }


    /**
     * The question code is read only from the three answer classes; any other object keeps a null
     * code and is always shown.
     */
    public final void dispatchQuestion(Object object) {
        String questionCode = null;
        if (object instanceof AnswerTextData) {
            questionCode = ((AnswerTextData) object).questionCode;
        } else if (object instanceof AnswerRecommendData) {
            questionCode = ((AnswerRecommendData) object).questionCode;
        } else if (object instanceof AnswerServiceData) {
            questionCode = ((AnswerServiceData) object).questionCode;
        }

        boolean hasFound = false;
        // When there is a code, every RecordSession item is scanned and the matches are OR-ed
        // together, so one earlier item with the same code hides this answer. For example, if the
        // push and the poll both deliver an answer for one question, the second one is hidden,
        // provided the first is already in the session.
        if (!TextUtils.isEmpty(questionCode)) {
            List items = RecordSession.getInstance().getItems();
            for (int i = 0; i < items.size(); i++) {
                Object it = items.get(i);
                if (it instanceof AnswerTextData) {
                    hasFound |= TextUtils.equals(questionCode, ((AnswerTextData) it).questionCode);
                } else if (it instanceof AnswerRecommendData) {
                    hasFound |= TextUtils.equals(questionCode, ((AnswerRecommendData) it).questionCode);
                } else if (it instanceof AnswerServiceData) {
                    hasFound |= TextUtils.equals(questionCode, ((AnswerServiceData) it).questionCode);
                }
            }
        }

        if (!hasFound) {
            mIVoiceHomeView.responseQuestionDetail(object);
        }
    }
}
