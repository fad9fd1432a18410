/*
 * Plain holder of the platform's connection values: url and roomId are fixed by the constructor,
 * all four fields are private and read through getters, and none can be changed after
 * construction.
 */
package app.evaluation;

/**
 * Connection parameters of the evaluation platform: url (the app id), roomId (the session
 * token), extra (the server url) and token (the websocket url); see PlatformConfig.setISCPConfig.
 */
public class EvalParams {
    private String url;
    private String roomId;
    private String extra;
    private String token;

    public EvalParams(String url, String roomId) {
        this.url = url;
        this.roomId = roomId;
    }

    public String getUrl() {
        return url;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getExtra() {
        return extra;
    }

    public String getToken() {
        return token;
    }
}
