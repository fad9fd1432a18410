package study;

/**
 * Answer of the schedule Api's lastSyncStudyProgram call (the student's last synced study
 * program). The schedule screens read none of its fields.
 */
public class StudyProgram {
}
