/*
 * Wraps each assistant request in a NetLiveData bound to a LifecycleOwner, so how and when the
 * processor hears back follows that owner's lifecycle. Every call builds a fresh NetService from
 * the shared NetClientFactory client. Calls that take a map send it as a JSON body, while the
 * answer lookup passes its three strings as separate arguments. Greetings are the only response
 * reshaped before delivery. No call keeps state for a later one.
 */
package model;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.util.NetLiveData;
import com.cyvonex.app.voice.conversation.answer.AnswerContent;
import com.cyvonex.app.voice.conversation.answer.GreetingsBean;
import com.cyvonex.app.voice.conversation.answer.GreetingsData;
import com.cyvonex.app.voice.conversation.question.QuestionData;
import com.cyvonex.app.voice.net.NetService;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.functions.Func1;

/**
 * The voice assistant's calls (NetService): session, questions, answers and the assistant's configs,
 * each delivered to the processor while the owner is active.
 */
public class AiAssistantModel {

    /**
     * Creates the service proxy on every call instead of keeping one, and NetClientFactory decides
     * the client and base address it uses.
     */
    private static NetService service() {
        return NetClientFactory.getClient().create(NetService.class);
    }

    /**
     * Serializes the map as a flat JSON object of string fields, e.g. a map of a to 1 becomes
     * {"a":"1"}, and declares UTF-8 in the content type.
     */
    private static RequestBody json(Map<String, String> map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    public void initSession(LifecycleOwner owner, Map<String, String> map, ParentResultProcessor<String> processor) {
        NetLiveData.create(service().verifySessionId(json(map))).subscribe(owner, processor);
    }

    public void submitQuestion(LifecycleOwner owner, Map<String, String> map, ParentResultProcessor<QuestionData> processor) {
        NetLiveData.create(service().inquiryQuestion(json(map))).subscribe(owner, processor);
    }

    public void getAnswer(LifecycleOwner owner, String questionCode, String parentId, String contentType,
                          ParentResultProcessor<AnswerContent> processor) {
        NetLiveData.create(service().getQuestionDetail(questionCode, parentId, contentType)).subscribe(owner, processor);
    }

    /** The greeting config's time windows, as the GreetingsData the presenter picks a greeting from. */
    public void getGreetings(LifecycleOwner owner, String code, ParentResultProcessor<GreetingsData> processor) {
        // The map runs on the response before NetLiveData sees it, so the processor gets one
        // GreetingsData whose list is the received list as is, neither copied nor filtered.
        NetLiveData.create(service().getGreeting(code).map(new Func1<List<GreetingsBean>, GreetingsData>() {
            @Override
            public GreetingsData call(List<GreetingsBean> beans) {
                GreetingsData data = new GreetingsData();
                data.greetingsBeanList = beans;
                return data;
            }
        })).subscribe(owner, processor);
    }

    public void getConfigArray(LifecycleOwner owner, String code, ParentResultProcessor<JsonArray> processor) {
        // The config comes back raw from the getPullTime endpoint as a JsonArray, and nothing here
        // parses its elements.
        NetLiveData.create(service().getPullTime(code)).subscribe(owner, processor);
    }
}
