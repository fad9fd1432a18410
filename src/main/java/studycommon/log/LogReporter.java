/*
 * Joins the title and message with one space and passes the line to Vklogger.e.
 */
package studycommon.log;

import com.cyvonex.study.utils.Vklogger;

/**
 * Reports a titled log line through the study pages' logger.
 */
public class LogReporter {

    public static void report(String title, String message) {
        Vklogger.e(title + " " + message);
    }
}
