/*
 * Gson deserializer for AccompanyHistoryListInfo that binds the whole object with a plain Gson,
 * then walks the raw majorCourseDTOS array to rebuild each schedule's learnCompanions list,
 * because every card's object field must become a stage class chosen by its type string. Schedules
 * and raw elements are paired by index. Cards missing type, object or scheduleType, or holding
 * JSON null there, are dropped; cards with an unrecognised type are kept without a stage proxy.
 */
package com.cyvonex.app.accompany.net.info;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.cyvonex.app.accompany.model.CourseWareStage;
import com.cyvonex.app.accompany.model.HomeWorkStage;
import com.cyvonex.app.accompany.model.LiveStage;
import com.cyvonex.app.accompany.model.SmallCardType;
import com.cyvonex.app.accompany.model.VideoStage;

import app.log.VipLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AccompanyHistoryListDeserializer implements JsonDeserializer<AccompanyHistoryListInfo> {

    /**
     * Matches the toString of a JsonNull, marking a field that is present but null.
     */
    private final String nullLiteral = "null";
    private final String tag = "TypeResultDeserializerAccompanyHistory";

    @Override
    public AccompanyHistoryListInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VipLog.debug(tag, "解析json拦截：" + json);

        // Has no adapters registered, so binding AccompanyHistoryListInfo here does not re-enter
        // this deserializer.
        final Gson gson = new Gson();
        final AccompanyHistoryListInfo accompanyHistoryListInfo = gson.fromJson(json, AccompanyHistoryListInfo.class);
        List<MajorCourseScheduleInfo> majorCourseDTOS = accompanyHistoryListInfo.getMajorCourseDTOS();
        if (majorCourseDTOS == null) {
            return accompanyHistoryListInfo;
        }

        // Only reached when the first pass bound a list, so the key holds a real array.
        final JsonArray allCardList = json.getAsJsonObject().getAsJsonArray("majorCourseDTOS");
        if (allCardList == null) {
            return accompanyHistoryListInfo;
        }

        MajorCourseScheduleInfo.LearnCompanion learnCompanion;
        // Index i links the bound schedule to raw element i; both come from the same array, so
        // lengths and order agree.
        for (int i = 0, size = majorCourseDTOS.size(); i < size; i++) {
            final MajorCourseScheduleInfo mcsInfoInTypeV1 = majorCourseDTOS.get(i);
            if (mcsInfoInTypeV1 == null) {
                continue;
            }
            List<MajorCourseScheduleInfo.LearnCompanion> stageList = new ArrayList<>();

            final JsonElement oneCardElement = allCardList.get(i);
            if (oneCardElement == null) {
                continue;
            }
            final JsonObject oneCardJsonObject = oneCardElement.getAsJsonObject();
            final JsonArray smallCardList = oneCardJsonObject.getAsJsonArray("learnCompanions");
            // A schedule without learnCompanions keeps what the first pass bound and is not passed
            // to setLearnCompanion.
            if (smallCardList == null) {
                continue;
            }
            //处理小卡列表
            for (JsonElement smallCardElement : smallCardList) {
                if (smallCardElement == null) {
                    continue;
                }
                final JsonObject smallCardJsonObject = smallCardElement.getAsJsonObject();
                if (smallCardJsonObject == null) {
                    continue;
                }

                final JsonElement type = smallCardJsonObject.get("type");
                final JsonElement object = smallCardJsonObject.get("object");
                final JsonElement schedule_type = smallCardJsonObject.get("scheduleType");

                //部分数据为脏数据，现有处理：丢弃
                //例如[{"type":"HOMEWORK","scheduleType":"本节课","object":null}]
                if (type == null || object == null || schedule_type == null
                        || nullLiteral.equals(type.toString())
                        || nullLiteral.equals(object.toString())
                        || nullLiteral.equals(schedule_type.toString())) {
                    continue;
                }

                final String type_str = type.getAsString();
                final String scheme = schedule_type.getAsString();
                // Throws IllegalStateException, aborting the whole parse, when object is present
                // but not a JSON object, for example a string.
                final JsonObject stageProxyJSONObject = object.getAsJsonObject();

                learnCompanion = new MajorCourseScheduleInfo.LearnCompanion();
                learnCompanion.setType(type_str);
                learnCompanion.setScheduleType(scheme);
                //多类型处理
                if (SmallCardType.PREVIDEO.cardType.equals(type_str)) {
                    learnCompanion.setStageProxy(gson.fromJson(stageProxyJSONObject, VideoStage.class));
                } else if (SmallCardType.COURSEWARE.cardType.equals(type_str)) {
                    learnCompanion.setStageProxy(gson.fromJson(stageProxyJSONObject, CourseWareStage.class));
                } else if (SmallCardType.LIVEBRODECAST.cardType.equals(type_str)) {
                    learnCompanion.setStageProxy(gson.fromJson(stageProxyJSONObject, LiveStage.class));
                } else if (SmallCardType.HOMEWORK.cardType.equals(type_str)) {
                    learnCompanion.setStageProxy(gson.fromJson(stageProxyJSONObject, HomeWorkStage.class));
                }
                // Cards whose type matches none of the four SmallCardType strings still land here,
                // with no stage proxy set.
                stageList.add(learnCompanion);
            }
            // Replaces the first-pass list for this schedule; if every card was dropped it becomes
            // empty rather than staying as bound.
            mcsInfoInTypeV1.setLearnCompanion(stageList);
        }
        return accompanyHistoryListInfo;
    }
}
