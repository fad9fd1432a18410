/*
 * Guardian switch settings returned by ExtraDominService.getGuardSwitch, in public fields.
 */
package cn.com.cyvonex.widget.http.bean;

public class GuardianCourse {
    public String route;
    public int interval;
    public boolean enable;
    public String[] pages;
}
