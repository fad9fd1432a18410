/*
 * Key type of VKChannelMessageExtraInfo.extHeader; the constants carry no values of their own.
 */
package cn.com.cyvonex.libs.rookieconfig.message;

/** Extension headers of a channel message (mirrors the channel SDK's header types). */
public enum VKExtHeaderType {
    TYPE_BUSINESS, TYPE_SID, TYPE_USERID, TYPE_COOKIE, TYPE_TAG, TYPE_STATUS, TYPE_DELAY, TYPE_EXPIRE,
    TYPE_LOCATION, TYPE_UNIT, TYPE_NEED_BUSINESS_ACK
}
