/*
 * Constants shared by ArService: the status value that switches a feature on, the action names
 * read from callNative JSON, and the method name registered with the controller.
 */
package ar;

import java.util.HashSet;
import java.util.Set;

public class ArServiceNames {
    //AR
    public static final int PARAM_STATUS_OPEN  = 1;
    /**
     * ArService compares only against the open value, so any status other than 1 counts as closed,
     * not just this one.
     */
    public static final int PARAM_STATUS_CLOSE = 0;


    public static final String PARAM_ACTION_FACE = "faceDetect";
    public static final String PARAM_ACTION_GUESTURE = "guestureDetect";
    public static final String PARAM_ACTION_BEAUTY = "beautyFace";

    public static final String PARAM_ACTION_STRICKER = "sticker";


    /**
     * 与H5交互专用
     */
    public final static String Method_CallNative = "callNative";

    /**
     * Builds a new mutable set on each call, so a caller that changes it does not affect later
     * calls.
     */
    public static Set<String> nativeServiceNames(){
        Set<String> serviceSet = new HashSet<>();
        serviceSet.add(ArServiceNames.Method_CallNative);
        return serviceSet;
    }

    public static Set<String> emptyServiceSet(){
        return new HashSet<>();
    }

}
