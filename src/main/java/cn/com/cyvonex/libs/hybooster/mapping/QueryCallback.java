/*
 * Receives DaoCenter's grouped router tables, called on its executor thread.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import java.util.List;

public interface QueryCallback {

    public void onResult(List<RouterTable> tables);
}
