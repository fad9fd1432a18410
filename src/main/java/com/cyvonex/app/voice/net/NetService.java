/*
 * Retrofit endpoints for the assistant, each returning an RxJava 1 Observable: a session check,
 * posting a question, fetching an answer by question code, and reading configuration entries.
 */
package com.cyvonex.app.voice.net;

import com.google.gson.JsonArray;
import com.cyvonex.app.voice.conversation.answer.AnswerContent;
import com.cyvonex.app.voice.conversation.answer.GreetingsBean;
import com.cyvonex.app.voice.conversation.question.QuestionData;

import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {

    /**
     * 验证Session生命周期
     */
    @NonRESTful
    @POST("/gw/parentfastapp/api/app/aiHelp/initSession")
    Observable<String> verifySessionId(@Body RequestBody body);

    /**
     * 根据文字提问
     */
    @NonRESTful
    @POST("/gw/parentfastapp/api/app/aiHelp/addQuestion")
    Observable<QuestionData> inquiryQuestion(@Body RequestBody body);

    /**
     * 根据questionCode获取问题答案
     * @return parse为AnswerContent
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/aiHelp/getAiDetailByQuestionCode")
    Observable<AnswerContent> getQuestionDetail(@Query("questionCode") String questionCode, @Query("parentId") String parentId, @Query("contentType") String contentType);

    /**
     * getGreeting and getPullTime call the same config path with different code values; here the
     * body is converted to a list of GreetingsBean, while getPullTime keeps it as a raw JsonArray,
     * so both expect a JSON array.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/configer/getConfig")
    Observable<List<GreetingsBean>> getGreeting(@Query("code") String code);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/configer/getConfig")
    Observable<JsonArray> getPullTime(@Query("code") String code);
}
