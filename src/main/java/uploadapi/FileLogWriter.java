/*
 * Request body for an upload token: the uploader, the student, the files with their suffixes, and
 * the request's source and id.
 */
package uploadapi;

import java.util.List;

/**
 * Body of the take-photo upload's token request (Uploader): who uploads, the files and their
 * suffixes.
 */
public class FileLogWriter {
    public String userId;
    public String studentId;
    public int type;
    public List<String> files;
    public String source;
    public String requestId;
    public List<String> uploadSuffixList;
}
