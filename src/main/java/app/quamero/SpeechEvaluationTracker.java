/*
 * Reports speech-evaluation engine outcomes as analytics events. createTrackListener returns a
 * callback object for the evaluation library. Each callback turns the evaluation mode into a type
 * code and forwards to one of the static report methods. Those methods build a JSON payload
 * holding a trigger id, a description and, except for engine start, a type, and send it as an
 * "app_trigger" sensor event. The callbacks pass the context held by EvaluationApplicationProxy,
 * so if that context is null nothing is reported.
 */
package app.quamero;

import android.content.Context;

import app.analytics2.ParentAppTracker;

import com.cyvonex.app.lib.speechevaluation.EvaluationApplicationProxy;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.model.EvaluateParam;

import org.json.JSONObject;

public class SpeechEvaluationTracker {
    public static final String EVALUATOR_CORE_CHECK_ERROR = "evaluator_core_check_error";
    public static final String EVALUATOR_CORE_ERROR = "evaluator_core_error";
    public static final String EVALUATOR_CORE_SUCCESS = "evaluator_core_success";
    public static final String EVALUATOR_CORE_ENGINE_START = "evaluator_core_engine_start";

    /**
     * Type codes sent under KEY_type: evaluation mode 1 maps to the adult code 1 and mode 0 maps
     * to the child code 2.
     */
    public static final int TYPE_LANVATIA_CHILD = 2;
    public static final int TYPE_LANVATIA_ADULT = 1;

    public static final String KEY_type = "type";
    public static final String KEY_DESCRIPTION = "description";

    public static TrackListener createTrackListener() {

        return new TrackListener() {
            @Override
            public void doOnEnginCreateError(String msg) {
                // Engine-creation errors go out as the engine-start event, which carries only the
                // message and no type.
                SpeechEvaluationTracker.reportEngineStart(EvaluationApplicationProxy.mContext, msg);
            }

            @Override
            public void doOnEvaluateError(EvaluateParam param, String msg) {
                // Starts at 1, the adult code, so a null param or a mode other than 0 or 1 is
                // reported as adult; for example, mode 0 gives 2 and mode 5 stays 1.
                int type = 1;
                if (param != null) {
                    if (param.getEvaluateMode() == 1) {
                        type = TYPE_LANVATIA_ADULT;
                    } else if (param.getEvaluateMode() == 0){
                        type = TYPE_LANVATIA_CHILD;
                    }
                }
                SpeechEvaluationTracker.reportEvaluateError(EvaluationApplicationProxy.mContext, type, msg);
            }

            @Override
            public void doOnEvaluateSuccess(EvaluateParam param, String msg) {
                // Uses the same mapping as the error callback: the default is 1, and mode 0
                // becomes 2.
                int type = 1;
                if (param != null) {
                    if (param.getEvaluateMode() == 1) {
                        type = TYPE_LANVATIA_ADULT;
                    } else if (param.getEvaluateMode() == 0){
                        type = TYPE_LANVATIA_CHILD;
                    }
                }
                SpeechEvaluationTracker.reportEvaluateSuccess(EvaluationApplicationProxy.mContext, type, msg);
            }

            @Override
            public void doOnEvaluationLog(EvaluateParam param, JSONObject params) {
                // The library's JSON is forwarded unchanged as the event payload; a null object
                // sends nothing.
                if (null != params) {
                    ParentAppTracker.trackSensorEvent(EvaluationApplicationProxy.mContext, "app_trigger", params);
                }
            }
        };
    }

    /**
     * Each report method returns early on a null context and catches any exception from building
     * or sending the event, so tracking exceptions do not reach the caller.
     */
    public static void reportCheckError(Context context, int type, String msg) {
        if (null == context) return;
        try {
            JSONObject je = new JSONObject();
            je.put("trigger_id", EVALUATOR_CORE_CHECK_ERROR);
            je.put(KEY_DESCRIPTION, msg);
            je.put(KEY_type, type);
            ParentAppTracker.trackSensorEvent(context, "app_trigger", je);
        } catch (Exception e) {
        }
    }

    public static void reportEvaluateError(Context context, int type, String msg) {
        if (null == context) return;
        try {
            JSONObject je = new JSONObject();
            je.put("trigger_id", EVALUATOR_CORE_ERROR);
            je.put(KEY_DESCRIPTION, msg);
            je.put(KEY_type, type);
            ParentAppTracker.trackSensorEvent(context, "app_trigger", je);
        } catch (Exception e) {
        }
    }

    public static void reportEvaluateSuccess(Context context, int type, String msg) {
        if (null == context) return;
        try {
            JSONObject je = new JSONObject();
            je.put("trigger_id", EVALUATOR_CORE_SUCCESS);
            je.put(KEY_DESCRIPTION, msg);
            je.put(KEY_type, type);
            ParentAppTracker.trackSensorEvent(context, "app_trigger", je);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other reports, this payload has no type field.
     */
    public static void reportEngineStart(Context context, String msg) {
        if (null == context) return;
        try {
            JSONObject je = new JSONObject();
            je.put("trigger_id", EVALUATOR_CORE_ENGINE_START);
            je.put(KEY_DESCRIPTION, msg);
            ParentAppTracker.trackSensorEvent(context, "app_trigger", je);
        } catch (Exception e) {
        }
    }
}
