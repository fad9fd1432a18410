/*
 * Holds an upload answer's code and message; successed decides the outcome.
 */
package cn.com.cyvonex.nymph;

/** The log server's answer to an upload: {"code":..,"msg":..}. */
public class NymphResponse {
    /**
     * Starts at -1, so an answer without a code counts as a failure.
     */
    public int code = -1;
    public String msg;

    public boolean successed() {
        // Both 0 and 200 count as success.
        return code == 0 || code == 200;
    }
}
