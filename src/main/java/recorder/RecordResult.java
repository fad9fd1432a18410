/*
 * Carries the outcome of one recording: the file and its start and end times.
 */
package recorder;

import java.io.File;

public class RecordResult {

    public File file;

    public long startTime;

    public long endTime;

}
