/*
 * Gson deserializer for StudyAccompanyListInfo: a plain Gson first binds the object, then the raw
 * majorCourseScheduleDTOS array is walked to rebuild each schedule's learnCompanions list, since a
 * card's object field must be bound to the stage class its type string names. Bound schedules and
 * raw elements are matched by position. Cards with a missing or JSON-null type, object or
 * scheduleType are skipped, and a card whose type matches no SmallCardType is kept with no stage
 * proxy set.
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

public class StudyAccompanyListDeserializer implements JsonDeserializer<StudyAccompanyListInfo> {

    /**
     * JsonNull.toString yields this text, so equality with it detects a field that is present but
     * null; the string "null" in quotes does not match.
     */
    private final String nullLiteral = "null";
    private final String tag = "TypeResultDeserializerStudyAccompanyInfo";

    @Override
    public StudyAccompanyListInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VipLog.debug(tag, "解析json拦截：" + json);

        // A fresh Gson without this deserializer, so the first pass binds StudyAccompanyListInfo
        // by reflection instead of recursing here.
        final Gson gson = new Gson();
        final StudyAccompanyListInfo studyAccompanyListInfo = gson.fromJson(json, StudyAccompanyListInfo.class);
        // A null result, such as for a JSON null input, or a missing list returns the first pass
        // unchanged.
        List<MajorCourseScheduleInfo> majorCourseScheduleDTOS = studyAccompanyListInfo == null ? null : studyAccompanyListInfo.getMajorCourseScheduleDTOS();
        if (majorCourseScheduleDTOS == null) {
            return studyAccompanyListInfo;
        }


        final JsonArray allCardList = json.getAsJsonObject().getAsJsonArray("majorCourseScheduleDTOS");
        if (allCardList == null) {
            return studyAccompanyListInfo;
        }

        MajorCourseScheduleInfo.LearnCompanion learnCompanion;
        // Position i pairs the bound schedule with raw element i; both derive from one array, so
        // counts and order line up.
        for (int i = 0, size = majorCourseScheduleDTOS.size(); i < size; i++) {
            final MajorCourseScheduleInfo mcsInfoInTypeV1 = majorCourseScheduleDTOS.get(i);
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
            // With no learnCompanions array the schedule keeps its first-pass list untouched.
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
                // getAsJsonObject throws IllegalStateException when object is, say, a number or
                // string, and that ends the whole parse.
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
                // Example: {"type":"PREVIDEO","scheduleType":"x","object":{}} gets a VideoStage
                // bound from the empty object, while an unknown type is added without one.
                stageList.add(learnCompanion);
            }
            // Overwrites the first-pass list; when every card was skipped the schedule ends with
            // an empty list.
            mcsInfoInTypeV1.setLearnCompanion(stageList);
        }
        return studyAccompanyListInfo;
    }
}
