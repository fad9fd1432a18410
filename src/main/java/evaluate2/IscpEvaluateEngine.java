/*
 * Adapts the ISCP evaluation engine to EvaluateEngin as an RxJava Observable of EvMessage events.
 * start stores the parameters and, on subscription, keeps the subscriber in a shared field and
 * forwards ISCP callbacks as volume, started, stopped and result messages, building each result
 * from the JSON view object. The stored subscriber and evaluateParam are shared by every method,
 * so one evaluation is tracked at a time and a later start replaces them. reset and stop drive the
 * ISCP engine and complete or notify the current subscriber.
 */
package evaluate2;

import com.google.gson.Gson;
import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.iscp.engine.internal.ISCPService;
import com.cyvonex.libraryeva.lanvatia.model.LanvatiaResult;
import com.cyvonex.libraryeva.core.engin.EvaluateEngin;
import com.cyvonex.libraryeva.exception.EvException;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvMessage;
import com.cyvonex.libraryeva.model.EvMessageType;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.evaluation.EvalLogger;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 测评引擎实现类。
 *
 *
 * <p>对于{@link ISCPEngine}的封装，最终通过{@link ISCPEngine}进行实际业务逻辑调用。
 */
public class IscpEvaluateEngine implements EvaluateEngin {

    /**
     * Set on each subscription in start and never cleared here, so the notify and emit helpers
     * reach the most recent subscriber.
     */
    public Subscriber<? super EvMessage> subscriber;
    /**
     * Must be set by start before a result arrives, since buildResult and the result callback read
     * it without a null check.
     */
    public EvaluateParam evaluateParam;
    public static final String TAG = "com.cyvonex.iscp.engine.CyvonexEngine";

    /**
     * The nested holder creates the single instance when the holder class is first initialised,
     * which the JVM does once.
     */
    public static final class SingletonHolder {
        public static IscpEvaluateEngine instance = new IscpEvaluateEngine();

        private SingletonHolder() {}

        public static IscpEvaluateEngine getInstance() {
            return instance;
        }
    }


    public static IscpEvaluateEngine getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Every listed text type reads the same char and score fields, while other types yield an
     * empty Item. Null input gives null; a missing field prints the stack trace and returns the
     * Item with whatever was set before the failure.
     */
    public final EvResult.Item parseItem(JSONObject jsonObject, RefTextType refTextType) {

        if (jsonObject == null || refTextType == null) return null;
        EvResult.Item i = new EvResult.Item();
        try {
            switch (refTextType) {
                case en_word:
                case en_sentence:
                case ai_talk:
                case cn_word:
                case cn_sentence:
                    i.setWord(jsonObject.getString("char"));
                    i.setScore(jsonObject.getInt("score"));
                    break;
                case en_chapter:
                case cn_chapter:
                    i.setWord(jsonObject.getString("char"));
                    i.setScore(jsonObject.getInt("score"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * <p>解析从ISCP接口返回的jsonObject，并生成{@link EvResult}
     * <p>{@link EvResult}设计成通用结构，不同引擎需要自行封装解析方式。
     */
    public final EvResult buildResult(JSONObject jsonObject, String recordFile, String wavFile) {
        // The type is only used below for detail parsing, so the en_word fallback just keeps
        // parseItem from returning null.
        RefTextType refTextType = evaluateParam.getRefTextType();
        if (refTextType == null) refTextType = RefTextType.en_word;
        EvResult result = new EvResult();
        result.setParam(evaluateParam);
        // Kept if parsing fails, so the result always carries a LanvatiaResult.
        LanvatiaResult lanvatia = new LanvatiaResult();

        try {
            result.setServerResult(jsonObject.toString());
            String type = jsonObject.optString("type");
            boolean last = jsonObject.optBoolean("last");
            JSONObject view = jsonObject.getJSONObject("view");

            // The copy keeps the nested result entry from pointing back at view itself, and
            // confines the recscore edit to the nested copy, giving view its own contents again
            // under result.
            JSONObject lanvatiaJson = new JSONObject(view.toString());

            JSONObject recscore = lanvatiaJson.optJSONObject("recscore");
            if (recscore != null) {
                // Adds status_code beside statusCode as a string, so the nested result carries
                // both spellings.
                recscore.put("status_code", recscore.optString("statusCode"));
            }

            view.put("result", lanvatiaJson);

            String json = view.toString();
            Gson gson = new Gson();
            lanvatia = gson.fromJson(json, LanvatiaResult.class);
            // wavetime defaults to 0 without recordDuration; a null result after Gson parsing
            // throws here, leaving scoreID, last and type unset.
            lanvatia.result.wavetime = lanvatiaJson.optInt("recordDuration");
            result.setScoreID(jsonObject.optString("scoreId"));
            result.setLast(last);
            result.setType(type);

        } catch (Exception e) {
            // Any failure in this block, such as a missing view, is only logged, and the build
            // continues with whatever lanvatia holds.
            EvalLogger.logWarn(TAG, "gson convert error:" + e.getMessage());
        }
        result.setLanvatiaResult(lanvatia);

        // A null recordFile or wavFile makes new File throw outside any catch, and onResult only
        // catches JSONException.
        result.setRecordFile(new File(recordFile));
        result.setWavFile(new File(wavFile));
        try {
            // Without a view object this is null and the next line throws; the catch then leaves
            // every field below at its default.
            JSONObject view = jsonObject.optJSONObject("view");
            String audioUrl = view.optString("audioUrl");
            String longTermUrl = view.optString("longTermUrl");
            int vadStatus =  view.optInt("vadStatus");
            long start = view.optLong("start");
            long end = view.optLong("end");
            long total = view.optLong("total");
            String riskLevel = view.optString("riskLevel");
            result.setAudioUrl(audioUrl);
            result.setLongTermUrl(longTermUrl);
            result.setVadStatus(vadStatus);
            result.setStart(start);
            result.setEnd(end);
            result.setTotal(total);
            result.setRiskLevel(riskLevel);
            result.setRecognitionStr(view.optString("rec"));
            JSONArray detailsJsonArray = view.optJSONArray("details");
            // The overall score is 0 when missing or not numeric.
            result.setScore((float) view.optDouble("overall",0));

            // tipId goes both into tips as a string and into a fresh Info on the parsed result,
            // replacing any Info Gson produced.
            int tipId = view.optInt("tipId");
            result.setTips(String.valueOf(tipId));
            if (lanvatia.result != null) {
                lanvatia.result.info = lanvatia.result.new Info();
                lanvatia.result.info.tipId = tipId;
            }
            ArrayList<EvResult.Item> details = new ArrayList<>();

            // When details is absent the array is null and this throws; the catch below takes it,
            // so details stays unset.
            for (int i = 0; i < detailsJsonArray.length(); i++) {
                details.add(parseItem(detailsJsonArray.getJSONObject(i), refTextType));
            }

            result.setDetails(details);



        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    public final void notifyCompleted() {
        Observer<? super EvMessage> observer = subscriber;
        if (observer != null) {
            observer.onCompleted();
        }
    }

    /**
     * Sends onError then onCompleted to the same subscriber; a null message becomes an empty
     * string.
     */
    public final void notifyError(int code, String message) {
        Observer<? super EvMessage> observer = subscriber;
        if (observer != null) {
            observer.onError(new EvException(code, message == null ? "" : message));
            subscriber.onCompleted();
        }
    }

    /**
     * Stamps the current parameters on the message; a null message is still forwarded as
     * onNext(null).
     */
    public final void emitMessage(EvMessage message) {
        if (subscriber != null) {
            if (message != null) {
                message.setParam(evaluateParam);
            }
            subscriber.onNext(message);
        }
    }


    @Override
    public void reset() {
        // Resets ISCP first, then completes the current subscriber if there is one.
        ISCPEngine.getInstance().reset();
        EvalLogger.logInfo(TAG, "com.cyvonex.iscp.engine.CyvonexEngine.reset()");

        notifyCompleted();
    }

    @Override
    public Observable<EvMessage> start(final EvaluateParam param, final UploadCallback uploadCallback) {
        // The null check below tests this field, while ISCP is started with param.
        this.evaluateParam = param;
        // Nothing starts until subscription; each subscription starts a new ISCP evaluation.
        // Buffering keeps fast volume events from being dropped, and observeOn delivers every
        // event on the Android main thread.
        return Observable.create(new Observable.OnSubscribe<EvMessage>() {
            @Override
            public void call(Subscriber<? super EvMessage> subscriber) {
                IscpEvaluateEngine.this.subscriber = subscriber;
                if (evaluateParam == null) {
                    // Fails at once without touching ISCP.
                    IscpEvaluateEngine.this.subscriber.onError(new EvException(-1008, "the EvaluateParam is null"));
                    return;
                }
                ISCPEngine.getInstance().start(param, new ISCPService.EvaluateCallback() {
                    @Override
                    public void onVolume(float volume) {
                        EvalLogger.logVerbose(TAG, "volume" + volume);
                        // Same effect as emitMessage: stamps the parameters, then forwards the
                        // volume value.
                        if (IscpEvaluateEngine.this.subscriber != null) {
                            EvMessage message = new EvMessage(EvMessageType.volume, volume);
                            message.setParam(evaluateParam);
                            IscpEvaluateEngine.this.subscriber.onNext(message);
                        }
                    }
                    @Override
                    public void onRecordStart() {
                        emitMessage(new EvMessage(EvMessageType.started));
                    }

                    @Override
                    public void onRecordStop() {
                        emitMessage(new EvMessage(EvMessageType.stoped));
                    }

                    @Override
                    public void onResult(String s, String recordFile, String wavFile) {
                        EvMessage message;
                        EvResult evResult = null;
                        try {
                            // Only a malformed raw string reaches the catch; buildResult swallows
                            // its own failures, so a broken view still yields a result message.
                            evResult = buildResult(new JSONObject(s), recordFile, wavFile);
                            message = new EvMessage(EvMessageType.result, evResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            notifyError(-1000, "invalid result: " + e.getMessage());
                            return;
                        }
                        message.setParam(evaluateParam);
                        emitMessage(message);

                        // Non-constant evaluations complete after their first result;
                        // constant-type ones stay open until a result marked last arrives.
                        if (!evaluateParam.isConstantType()||evResult.isLast()) {
                            //需要提前调用onComplete
                            notifyCompleted();
                        }

                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        notifyError(code, errorMessage);
                    }

                }, uploadCallback);

            }
        }).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void stop() {
        // Emits stopped only when stopRecording returns true.
        if (ISCPEngine.getInstance().stopRecording(false)) {
            emitMessage(new EvMessage(EvMessageType.stoped));
        }
    }

    @Override
    public int getStatus() {
        // Always 0; no status is tracked here.
        return 0;
    }
}
