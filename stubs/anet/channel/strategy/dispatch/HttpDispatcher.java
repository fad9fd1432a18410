// Stand-in for the Alibaba ANet network SDK (anet.channel): the switch for the HTTP DNS dispatch (no dispatch server here, only the switch is kept).
package anet.channel.strategy.dispatch;

public class HttpDispatcher {
    private static final HttpDispatcher INSTANCE = new HttpDispatcher();
    private volatile boolean enable = true;

    public static HttpDispatcher getInstance() {
        return INSTANCE;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
