/*
 * Holds one tracking record as public String fields that Gson serialises by reflection, so each
 * field name is its JSON key and only non-null, non-transient fields appear. getJsonStr produces
 * that JSON, and VKAEApmLog serialises the same way after reading hwatoEvent and hwatoType through
 * the getters, then strips those two keys. Getters and setters only read and write the fields, so
 * assigning a field directly is the same as calling its setter. Every value, numeric-looking ones
 * included, is emitted as a JSON string.
 */
package com.cyvonex.appengine.vklog.bean;

import com.google.gson.Gson;

/**
 * 埋点基础类
 */

public class VKAEBean {

    /**
     * As a static field it never appears in the Gson output.
     */
    public static final String PAGE_VIEW = "$pageview";

    /**
     * Like every field here, it is serialised under this exact name, so renaming the field changes
     * the key in the JSON.
     */
    public String vk_session_id;
    /**
     * transient keeps page_type out of the Gson output even though it starts non-null. Its default
     * comes from a static constant, which is set before any instance initialiser runs, so
     * declaring that constant further down is not a problem.
     */
    public transient String page_type = PAGE_TRIGGER_VIPTRACK;
    /**
     * current_page and total_page are Strings, so a page count set as "3" serialises as "3", not
     * as the number 3.
     */
    public String current_page;
    public String total_page;
    public String sub_type;
    /**********
     * <p>
     * 设置属性
     *************/
    public String level_id;//级别id
    public String course_name;//课程名称
    public String teacher_id;//老师id
    public String course_id;//课程id
    public String level_name;//级别
    public String course_type;//课程类型
    public String part_id;
    public String part_name;
    public String unit_id;
    public String unit_name;
    public String lesson_id;
    public String lesson_name;
    public String id_cluster;//id簇
    public String family_id;//家庭id
    public String class_vendor;//班级供应商
    public String class_id;//班级id
    public String class_linecode;
    public String student_id;
    /**
     * This bean field is separate from the openid argument of VKAEApmLog.setApmConfig, which is
     * not read from here.
     */
    public String open_id;
    /***********
     * <p>
     * 设置属性end
     ***************/

    public String status;
    /**
     * These fields default to null and are then left out of the JSON, so a missing key means never
     * set. Set to "", they appear as empty strings.
     */
    public String code;
    public String message;
    public String referrer;
    public String from;
    public String to;
    public String result;
    public String behavior;
    public String request;
    public String reason;
    public String product;
    /**
     * type is a record field of its own, distinct from page_type and from the EventType chosen for
     * APM.
     */
    public String type;
    public String url;
    public String business;
    public String platform;
    public String title;
    public String referee_id;
    public String merlin_key;
    public String clt_id;
    public String parent_id;
    /**
     * Kept as free text; no date or time format is checked or converted.
     */
    public String scheduled_time;
    public String union_id;
    public String uid;
    public String assistant_name;
    public String age_group;
    public String room_id;
    /**
     * num1 and num2 are text like every field: num1 = "5" is written as "num1":"5", so consumers
     * receive strings.
     */
    public String num1;
    public String num2;
    public String abtest_bucket;
    public String book_id;
    public String duration;//课程时长
    public String app_id;
    public String object_version;
    public String content_id;
    public String object;
    public String event_content;
    public String content;
    public String content_title;
    public String channel_id;
    public String app_name;
    public String app_build_version;
    public String app_device_id;
    /**
     * str1 to str7 are separate keys, and only those that are set appear, so setting str1 and str3
     * yields two keys.
     */
    public String str1;
    public String str2;
    public String str3;
    public String str4;
    public String str5;
    public String str6;
    public String str7;
    public String client;
    public String other;
    public String sender;
    /**
     * event_id stays in the APM payload and is also the report id when hwatoType is empty: with
     * hwatoType null and event_id "e1", the report goes out under "e1".
     */
    public String event_id;
    /**
     * bool1 is a String, so Gson emits "true" quoted rather than as a JSON boolean.
     */
    public String bool1;
    /**
     * hwatoType and hwatoEvent are included by getJsonStr, but VKAEApmLog reads both and removes
     * their keys before reporting.
     */
    public String hwatoType;
    /**
     * Only network, resource, business, business_err and performance map to their own EventType;
     * any other value is reported as other.
     */
    public String hwatoEvent;

    /**
     * Gson reads the fields themselves, not these getters, so getJsonStr output depends only on
     * the field values.
     */
    public String getVk_session_id() {
        return vk_session_id;
    }

    /**
     * Returns the transient value, which is readable here but absent from getJsonStr output.
     */
    public String getPage_type() {
        return page_type;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public String getSub_type() {
        return sub_type;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getPart_id() {
        return part_id;
    }

    public String getPart_name() {
        return part_name;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public String getId_cluster() {
        return id_cluster;
    }

    public String getFamily_id() {
        return family_id;
    }

    public String getClass_vendor() {
        return class_vendor;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_linecode() {
        return class_linecode;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getResult() {
        return result;
    }

    public String getBehavior() {
        return behavior;
    }

    public String getRequest() {
        return request;
    }

    public String getReason() {
        return reason;
    }

    public String getProduct() {
        return product;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getBusiness() {
        return business;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getClient() {
        return client;
    }

    public String getReferee_id() {
        return referee_id;
    }

    public String getMerlin_key() {
        return merlin_key;
    }

    public String getClt_id() {
        return clt_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getScheduled_time() {
        return scheduled_time;
    }

    public String getUnion_id() {
        return union_id;
    }

    public String getUid() {
        return uid;
    }

    public String getAssistant_name() {
        return assistant_name;
    }

    public String getAge_group() {
        return age_group;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getNum1() {
        return num1;
    }

    public String getNum2() {
        return num2;
    }

    public String getAbtest_bucket() {
        return abtest_bucket;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getDuration() {
        return duration;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getObject_version() {
        return object_version;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getObject() {
        return object;
    }

    public String getEvent_content() {
        return event_content;
    }

    public String getContent() {
        return content;
    }

    public String getContent_title() {
        return content_title;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_build_version() {
        return app_build_version;
    }

    public String getApp_device_id() {
        return app_device_id;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public String getStr3() {
        return str3;
    }

    public String getStr4() {
        return str4;
    }

    public String getStr5() {
        return str5;
    }

    public String getStr6() {
        return str6;
    }

    public String getStr7() {
        return str7;
    }

    public String getOther() {
        return other;
    }

    public String getSender() {
        return sender;
    }

    public String getEvent_id() {
        return event_id;
    }

    /**
     * Returns the raw text; a caller that needs a boolean has to parse it, and values such as
     * "yes" or "" are kept as given.
     */
    public String getBool1() {
        return bool1;
    }

    /**
     * Serialises this bean with a new Gson instance on each call, writing only non-null,
     * non-transient instance fields: a bean with only event_id = "e1" gives {"event_id":"e1"}.
     */
    public String getJsonStr() {
        try {
            return new Gson().toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during serialisation is printed and replaced by an empty string, so
        // callers get "" instead of an exception.
        return "";
    }

    /**
     * Setters only assign, with no validation or trimming, so passing null clears a field and
     * removes its key from the JSON.
     */
    public void setVk_session_id(String vk_session_id) {
        this.vk_session_id = vk_session_id;
    }

    /**
     * The new value is visible through getPage_type but still stays out of the serialised JSON.
     */
    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public void setId_cluster(String id_cluster) {
        this.id_cluster = id_cluster;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public void setClass_vendor(String class_vendor) {
        this.class_vendor = class_vendor;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setClass_linecode(String class_linecode) {
        this.class_linecode = class_linecode;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReferee_id(String referee_id) {
        this.referee_id = referee_id;
    }

    public void setMerlin_key(String merlin_key) {
        this.merlin_key = merlin_key;
    }

    public void setClt_id(String clt_id) {
        this.clt_id = clt_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setScheduled_time(String scheduled_time) {
        this.scheduled_time = scheduled_time;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAssistant_name(String assistant_name) {
        this.assistant_name = assistant_name;
    }

    public void setAge_group(String age_group) {
        this.age_group = age_group;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * No numeric check is made: "abc" is stored and serialised unchanged.
     */
    public void setNum1(String num1) {
        this.num1 = num1;
    }

    public void setNum2(String num2) {
        this.num2 = num2;
    }

    public void setAbtest_bucket(String abtest_bucket) {
        this.abtest_bucket = abtest_bucket;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setObject_version(String object_version) {
        this.object_version = object_version;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setEvent_content(String event_content) {
        this.event_content = event_content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_build_version(String app_build_version) {
        this.app_build_version = app_build_version;
    }

    public void setApp_device_id(String app_device_id) {
        this.app_device_id = app_device_id;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }

    public void setStr5(String str5) {
        this.str5 = str5;
    }

    public void setStr6(String str6) {
        this.str6 = str6;
    }

    public void setStr7(String str7) {
        this.str7 = str7;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Setting event_id also sets the APM report id whenever hwatoType is null or empty.
     */
    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setBool1(String bool1) {
        this.bool1 = bool1;
    }

    /**
     * Read by VKAEApmLog before serialisation to choose the report id.
     */
    public String getHwatoType() {
        return hwatoType;
    }

    /**
     * A non-empty hwatoType takes precedence over event_id as the report id.
     */
    public void setHwatoType(String hwatoType) {
        this.hwatoType = hwatoType;
    }

    public String getHwatoEvent() {
        return hwatoEvent;
    }

    /**
     * Matched exactly against the names in VKAEApmLog.changeEventType, so case matters.
     */
    public void setHwatoEvent(String hwatoEvent) {
        this.hwatoEvent = hwatoEvent;
    }

    /**
     * PAGE_TRIGGER_VIPTRACK is the default value of page_type.
     */
    public static final String PAGE_TRIGGER_VIPTRACK = "page_trigger_viptrack";
    /**
     * An alternative page_type value for setPage_type; like every static constant here, it is
     * never serialised.
     */
    public static final String PAGE_CLICK_VIPTRACK = "page_click_viptrack";

}
