/*
 * Gson deserializer for StudyAccompanyList.DataBean that binds the object in a first pass, then
 * rebuilds each schedule's stage list from the raw JSON, because each card's stageProxy must
 * become VideoStage, CourseWareStage, LiveStage or HomeWorkStage according to its type string.
 * Bound schedules and raw array elements are paired by index. Cards lacking type, stageProxy or
 * scheduleType, or holding JSON null there, are dropped; a card with an unrecognised type is kept
 * without a stage proxy.
 */
package com.cyvonex.app.accompany.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.log.VipLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 陪班解析器,处理类型混用问题
 * 陪班将 小卡流程根据不同类型装载不同的数据源，包括 多种类型混用,部分数据源返回类型的空问题
 *
 * 多种类型的小卡混合在stageList中,由type字段区分映射
 */
public class TypeResultDeserializerStudyAccompany implements JsonDeserializer<StudyAccompanyList.DataBean> {

    /**
     * JsonNull prints as this text, so comparing an element's toString with it spots an explicit
     * JSON null; a JSON string "null" prints with quotes and does not match.
     */
    private final String ERRORFILED = "null";
    private final String TAG = "TypeResultDeserializerStudyAccompany";

    @Override
    public StudyAccompanyList.DataBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VipLog.debug(TAG, "解析json拦截：" + json);
        // A plain Gson without this deserializer registered, so the first-pass binding of DataBean
        // does not call back into this method.
        Gson gson = new Gson();
        StudyAccompanyList.DataBean dataBean = gson.fromJson(json, StudyAccompanyList.DataBean.class);
        List<MajorCourseSchedule> majorCourseScheduleDTO = dataBean == null ? null : dataBean.getMajorCourseScheduleDTOS(); //数据源对象列表
        if (majorCourseScheduleDTO == null) {
            return dataBean;
        }
        // Reached only when Gson bound a non-null list, so the key holds a real array here.
        JsonArray majorCourseScheduleDTOList = json.getAsJsonObject().getAsJsonArray("majorCourseScheduleDTOS");
        if (majorCourseScheduleDTOList == null) {
            return dataBean;
        }
        int size = majorCourseScheduleDTO.size();
        // Relies on the bound list and the raw array having the same length and order, which the
        // first pass gives; entry i of one is element i of the other.
        for (int i = 0; i < size; i++) {
            MajorCourseSchedule majorCourseSchedule = majorCourseScheduleDTO.get(i);
            if (majorCourseSchedule == null) {
                continue;
            }
            List<MajorCourseSchedule.LearnCompanion> stageList = new ArrayList<>();

            MajorCourseSchedule.LearnCompanion majorCourseScheduleTemp;
            JsonElement jsonElementSingleLesson = majorCourseScheduleDTOList.get(i);
            if (jsonElementSingleLesson == null) {
                continue;
            }
            JsonObject jsonObjectSingleLesson = jsonElementSingleLesson.getAsJsonObject();
            JsonElement jsonElementSmallCardList = jsonObjectSingleLesson.get("stageList");
            // With no stageList, the schedule keeps whatever the first pass bound to it.
            if (jsonElementSmallCardList == null || jsonElementSmallCardList.isJsonNull()) {
                continue;
            }
            JsonArray jsonArraySmallCardList = jsonElementSmallCardList.getAsJsonArray();
            //单课的小卡列表
            for (JsonElement jsonElementSmallCard : jsonArraySmallCardList) {
                if (jsonElementSmallCard == null) {
                    continue;
                }
                JsonObject jsonObjectSmallCard = jsonElementSmallCard.getAsJsonObject();
                if (jsonObjectSmallCard == null) {
                    continue;
                }
                JsonElement typeElement = jsonObjectSmallCard.get("type");
                JsonElement stageElement = jsonObjectSmallCard.get("stageProxy");
                JsonElement scheduleType = jsonObjectSmallCard.get("scheduleType");
                //跳过字段缺失或为null的小卡
                if (typeElement == null || stageElement == null || scheduleType == null
                        || ERRORFILED.equals(typeElement.toString())
                        || ERRORFILED.equals(stageElement.toString())
                        || ERRORFILED.equals(scheduleType.toString())) {
                    continue;
                }
                String type = typeElement.getAsString();  //小卡角标
                String scheme = scheduleType.getAsString();
                // Throws IllegalStateException, ending the whole parse, if stageProxy is present
                // but not a JSON object.
                JsonObject stageProxyJSONObject = stageElement.getAsJsonObject(); //流程对象
                majorCourseScheduleTemp = new MajorCourseSchedule.LearnCompanion();
                majorCourseScheduleTemp.setType(type);
                majorCourseScheduleTemp.setScheduleType(scheme);
                //根据type不同做 多类型解析
                if (SmallCardType.PREVIDEO.cardType.equals(type)) {
                    majorCourseScheduleTemp.setStageProxy(gson.fromJson(stageProxyJSONObject, VideoStage.class));
                } else if (SmallCardType.COURSEWARE.cardType.equals(type)) {
                    majorCourseScheduleTemp.setStageProxy(gson.fromJson(stageProxyJSONObject, CourseWareStage.class));
                } else if (SmallCardType.LIVEBRODECAST.cardType.equals(type)) {
                    majorCourseScheduleTemp.setStageProxy(gson.fromJson(stageProxyJSONObject, LiveStage.class));
                } else if (SmallCardType.HOMEWORK.cardType.equals(type)) {
                    majorCourseScheduleTemp.setStageProxy(gson.fromJson(stageProxyJSONObject, HomeWorkStage.class));
                }
                // For example a card with type "QUIZ" passes the checks, matches no branch and is
                // still added, carrying only its type and scheduleType.
                stageList.add(majorCourseScheduleTemp);
            }
            //数据装载
            majorCourseSchedule.setStageList(stageList);
        }
        // The first-pass object is returned; each schedule that reached the inner loop now holds
        // the rebuilt list, empty if every card was dropped.
        return dataBean;
    }
}
