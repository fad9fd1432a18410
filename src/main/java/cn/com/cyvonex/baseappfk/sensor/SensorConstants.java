/*
 * Holds a shared constant for analytics event ids.
 */
package cn.com.cyvonex.baseappfk.sensor;

public class SensorConstants {
    public static final String EVENT_ID="";
}
