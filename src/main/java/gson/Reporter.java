/*
 * report takes a context and broadcast text; its body has no statements.
 */
package gson;

import android.content.Context;

public class Reporter {

    public static void report(Context context, String broadCastContent){
    }
}
