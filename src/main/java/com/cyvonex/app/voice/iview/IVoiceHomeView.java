/*
 * Receives results for the voice home screen: whether a session started, the greetings, an
 * answer's detail as an untyped Object, and the outcome of recorded and typed questions, each with
 * a flag, a message and the question data.
 */
package com.cyvonex.app.voice.iview;

import com.cyvonex.app.voice.conversation.answer.GreetingsData;
import com.cyvonex.app.voice.conversation.question.QuestionData;
import com.cyvonex.app.voice.conversation.question.QuestionTextData;

public interface IVoiceHomeView {
    void initSessionResult(boolean result);

    void responseGreetingsResult(GreetingsData greetingsData);

    void responseQuestionDetail(Object data);

    void addRecordQuestionResult(boolean result, String msg, QuestionData data,String url);

    void addTextQuestionResult(boolean result,String msg,QuestionData questionData,QuestionTextData textData);
}
