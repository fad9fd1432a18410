/*
 * Gson-mapped envelope whose getters expose the raw fields, while isOk() is the single test that
 * decides between unwrapping data and raising an error.
 */
package me.lanvitia.lib.network;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a non-RESTful answer: {"code":..,"msg":..,"data":..}. The call adapter unwraps data when
 * isOk(), else throws a BusinessException with code and message.
 */
public class ResponseWrapper<T> {

    @SerializedName("code")
    public int code;

    /**
     * Gson fills msg from whichever of msg, errmsg or message appears, the same keys
     * BusinessException.messageOf reads.
     */
    @SerializedName(value = "msg", alternate = {"errmsg", "message"})
    public String msg;

    @SerializedName("data")
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        // Only a code of exactly 0 counts as success. An answer with no code field also leaves the
        // int at its default of 0.
        return code == 0;
    }
}
