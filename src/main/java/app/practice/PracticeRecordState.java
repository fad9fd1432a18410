/*
 * Plain mutable holder with public fields for counts, position, selection and text, plus a
 * StudyPracticeRecordListener; it has no behavior of its own.
 */
package app.practice;

import com.cyvonex.aichat.cytalia.chatlist.practice.dialog.StudyPracticeRecordListener;

public class PracticeRecordState {
    public int code;
    public int count;
    public int position;
    public boolean  isSelected;
    public String   tag;
    public CharSequence hint;
    public String title;
    public String subtitle;
    public String buttonText;
    public StudyPracticeRecordListener listener;
}
