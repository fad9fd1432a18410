/*
 * Receives the whitelist request's result: a list of project id strings or a failure message.
 */
package cn.com.cyvonex.libs.hybooster.config;

import java.util.ArrayList;

public interface ConfigContract {
    void getConfigDataSuccess(ArrayList projectIds);

    void getConfigDataFailed(String msg);
}
