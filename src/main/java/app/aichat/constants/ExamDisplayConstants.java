/*
 * Holds a single string key, "exam_right_is_show", for exam display.
 */
package app.aichat.constants;

public class ExamDisplayConstants {

    public static final String EXAM_RIGHT_IS_SHOW = "exam_right_is_show";
}
