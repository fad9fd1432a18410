/*
 * Receives the platform source request's result: a parsed PlatformBean or a failure message.
 */
package cn.com.cyvonex.libs.hybooster.config;

public interface PlatformContract {

    void getPlatformDataSuccess(PlatformBean data);
    void getPlatformDataFailed(String msg);
}
