/*
 * Single callback that receives one JSONObject result through notifyResult.
 */
package com.cyvonex.app.user.iinterface;

import org.json.JSONObject;

public interface IContactNotifyH5Listener {
    void notifyResult(JSONObject jsonObject);
}
