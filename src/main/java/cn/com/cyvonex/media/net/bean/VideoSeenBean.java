/*
 * Response payload of the already-seen request in MediaService.
 */
package cn.com.cyvonex.media.net.bean;

public class VideoSeenBean {

    public long id;
    public long studentId;
    public long preclassMaterialId;
}
