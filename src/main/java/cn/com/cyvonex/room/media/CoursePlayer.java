/*
 * Plain holder for one public IPPT reference, with no behaviour.
 */
package cn.com.cyvonex.room.media;

import com.cyvonex.sdk.ppt.interfaces.IPPT;

public class CoursePlayer {
    public IPPT ippt;
}
