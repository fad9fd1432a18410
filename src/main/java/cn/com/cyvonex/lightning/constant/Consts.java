/*
 * Shared constants: an int code named for the system alert window permission, a zero, and double
 * values grouped under PhoneParams.
 */
package cn.com.cyvonex.lightning.constant;

public  class Consts {
    public static final int FLAG_PERMISSION_SYSTEM_ALERT_WINDOW = 410;

    public static final int ZERO = 0;

    public static class PhoneParams{
        public static final double CLASS_ROOM_CONTAINER_PHONE_WIDTH = 1.33;
        public static final double CLASS_ROOM_CONTAINER_PHONE_HEIGHT = 0.89;
        public static final double VKMESSAGE_PHONE_HEIGHT = 0.48;
        public static final double FIT_PHONE = 1.45;
    }

}
