/*
 * Plain holder exposing one public IPPT field, null until assigned.
 */
package com.cyvonex.sdk.media;

import com.cyvonex.sdk.falcon.ppt.interfaces.IPPT;

public class CoursePlayer {

    public IPPT ippt; //课程功能


}
