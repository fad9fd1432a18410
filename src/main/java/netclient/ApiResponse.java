/*
 * Holds a reply's numeric code and its message text, with plain getters and setters.
 */
package netclient;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    public int code;

    /**
     * Gson fills this from the key msg, or from errmsg when that is the key present.
     */
    @SerializedName(value = "msg", alternate = {"errmsg"})
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
