// Stand-in for the Alibaba ACCS channel SDK (com.taobao.accs): an error from the channel client.
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
