package uploadapi;

import java.util.Map;

/**
 * Answer of the take-photo upload's confirmation: code "200" and the uploaded files' addresses.
 */
public class NetworkUtils2 {
    public String code;
    public String msg;
    public Map<String, String> data;
}
