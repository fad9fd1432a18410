/*
 * Holds the fields of one advert entry, kept from shrinking by @Keep.
 */
package com.cyvonex.app.guide.advers.data;

import androidx.annotation.Keep;

@Keep
public class AdverData {
    public String imageUrl;
    public String link;
    public String id;
    public String matchUgId;
    public String tTraceId;
}
