/*
 * Holds one shared edit text, one keyboard function and a tag in static fields so separate parts
 * of the app can reach them without passing references; each setter replaces the previous value.
 */
package input;

import android.app.Application;

import cmb.pb.ui.cmbwidget.CmbEditText;
import cmb.pb.util.CMBKeyboardFunc;

import java.util.HashMap;

public class InputRegistry {

    public  static  HashMap<Long, CmbEditText> editTexts = new HashMap<>();
    public static HashMap<Long, Application> appRefs = new HashMap<>();
    public static HashMap<Long, CMBKeyboardFunc> keyboardFuncs = new HashMap<>();
    public static String tag;
    public static Boolean enabled = false;
    public static CmbEditText getEditText(){
        return editTexts.get(1L);
    }
    /**
     * Clearing first keeps at most one entry, always under key 1L, which is the key the getter
     * reads back.
     */
    public static void setEditText(Application application, CmbEditText editText){
        editTexts.clear();
        editTexts.put(1L, editText);
    }

    public static void setKeyboardFunc(CMBKeyboardFunc keyboardFunc) {
        keyboardFuncs.clear();
        keyboardFuncs.put(1L, keyboardFunc);
    }

    public static void setTag(String tag) {
        InputRegistry.tag = tag;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Returns null until setKeyboardFunc has been called.
     */
    public static CMBKeyboardFunc getKeyboardFunc() {
        return keyboardFuncs.get(1L);
    }
}
