// Stand-in for the Honor advertising-id SDK (com.hihonor.ads.identifier): reads the advertising id from Honor's id
// service, which isn't on this device, so the read fails as the SDK's does without the service.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static final class Info {
        public String id;
        public boolean isLimit;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        // Always throws in this stub, so no id is ever returned. The SDK returns the id and limit
        // flag when Honor's id service answers.
        throw new IOException("Honor advertising id service not available");
    }
}
