/*
 * Response saying whether beans were deducted and how many.
 */
package com.cyvonex.zalrera.quaroza.bean;

public class UnlockCourseResponse {

    public long decreaseBeansNum;
    public boolean ifDecreaseBeans;

}
