/*
 * A Gson deserializer for LaunchBean. It first parses the whole object with a fresh Gson, then
 * replaces the data field according to the value of business. Only the value upgrade is handled,
 * and it turns data into an UpgradeInfoModel. Any other value sets data to null.
 */
package com.cyvonex.app.home.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.cyvonex.app.home.net.bean.LaunchBean;
import com.cyvonex.app.upgrade.net.beans.UpgradeInfoModel;

import java.lang.reflect.Type;

public class LaunchBeanDeserializer implements JsonDeserializer<LaunchBean> {
    @Override
    public LaunchBean deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
        if (json == null) return null;
        // A new Gson without this adapter is used, so parsing LaunchBean here does not call back
        // into this deserializer.
        Gson gson = new Gson();
        LaunchBean launchBean = gson.fromJson(json, LaunchBean.class);
        if (launchBean == null) return null;
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonElement dataJsonElement = asJsonObject.get("data");
        String business = launchBean.getBusiness();
        switch (business) {
            case "upgrade":
                // data must be a JSON object in this case; getAsJsonObject fails if data is
                // missing or has another JSON type.
                UpgradeInfoModel upgradeInfo = gson.fromJson(dataJsonElement.getAsJsonObject(), UpgradeInfoModel.class);
                launchBean.setData(upgradeInfo);
                break;
            default:
                // For any unrecognized business value, data is cleared rather than left as the
                // generic parse produced it.
                launchBean.setData(null);
                break;
        }
        return launchBean;
    }
}
