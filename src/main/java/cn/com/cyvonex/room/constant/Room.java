/*
 * Static holder for a QoE flag, which is false until setQoeSwitch is called, plus
 * initCourseJSModule, which passes the given Context to Course.init.
 */
package cn.com.cyvonex.room.constant;

import android.content.Context;

import androidx.annotation.Keep;

import com.cyvonex.sdk.ppt.Course;

@Keep
public class Room {

    private static boolean mQoeSwitch;

    public static boolean getQoeSwitch() {
        return mQoeSwitch;
    }

    public  static void setQoeSwitch(boolean value) {
        mQoeSwitch = value;
    }


    public static void initCourseJSModule(Context context){
        Course.init(context);
    }
}
