package request;

import media.MediaRequest;

/**
 * Stand-in for the DouYin open SDK (not served by any registry): a share request.
 */
public class ShareRequest {

    public static class Builder {
        public MediaRequest media;
        /**
         * Activity of the calling app that receives the result.
         */
        public String callerLocalEntry;
    }
}
