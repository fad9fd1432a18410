/*
 * Sends three analytics events for the AI assistant's question feature: one for an answer result,
 * one for question timing, and one for a submission. Each method builds its event from a fixed
 * event name plus the caller's values and tracks it with the given context.
 */
package app.analytics.ai;

import android.content.Context;

import tracking2.PageTriggerEvent;
import tracking2.ViptrackEvent;

public class AiAssistantTracker {

    public static void trackAiQuestionAnswer(Context context, boolean result, String type) {
        // 课间AI智能提问-提问回答
        ViptrackEvent.Builder.create("parent_cytalia_AI_assistant_question_answer_trigger")
                .put("success", result)
                .put("type", type)
                .build()
                .track(context);
    }

    public static void trackAiQuestionTime(Context context, String content_id, String content) {
        //课间AI智能提问-提问时间
        ViptrackEvent.Builder.create("parent_cytalia_AI_assistant_question_time_trigger")
                .put("content_id", content_id)
                .put("content", content)
                .build()
                .track(context);
    }

    /**
     * Unlike the two methods above, this one goes through PageTriggerEvent rather than
     * ViptrackEvent, so the submit event is built and sent by that other builder.
     */
    public static void trackAiQuestionSubmit(Context context, boolean result, String content, String type) {
        //课间AI智能提问-提问提交
        PageTriggerEvent.Builder.create("parent_cytalia_AI_assistant_question_submit_triger")
                .put("result", result)
                .put("content", content)
                .put("type", type)
                .build()
                .track(context);
    }
}
