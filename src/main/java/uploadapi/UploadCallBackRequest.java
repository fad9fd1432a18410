/*
 * Request body that confirms stored uploads: the resource ids, the student and the folder they
 * were put in.
 */
package uploadapi;

import java.util.List;

/**
 * Body of the take-photo upload's confirmation: the stored objects, the child and the folder
 * (token) they were stored with.
 */
public class UploadCallBackRequest {
    public List<String> resourceIds;
    public String studentId;
    public String folder;
}
