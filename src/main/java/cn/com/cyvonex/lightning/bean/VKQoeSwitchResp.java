/*
 * Holds the QoE switch's version range (start, end) plus a list of excluded versions, read only
 * through getters; @Keep keeps the field names that match the snake_case config members.
 */
package cn.com.cyvonex.lightning.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/** The QoE switch's config value: the app versions it is on for. */
@Keep
public class VKQoeSwitchResp {
    private String start_version;
    private String end_version;
    /**
     * Starts as an empty list, so getExclude_version is non-null until something replaces the
     * list.
     */
    private List<String> exclude_version = new ArrayList<>();

    public String getStart_version() {
        return start_version;
    }

    public String getEnd_version() {
        return end_version;
    }

    public List<String> getExclude_version() {
        return exclude_version;
    }
}
