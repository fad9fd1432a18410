package cn.com.cyvonex.nymph;

/** Answer to a business log file upload. */
public class ReportListResponse extends NymphResponse {
}
