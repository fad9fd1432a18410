package cn.com.cyvonex.nymph;

/** Answer to an APM file upload. */
public class UploadFileResponse extends NymphResponse {
}
