/*
 * One grid entry; onChildChange matches on capacity and then navigates to jumpLink.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

@Keep
public class DiamondItem {

    public String identification;
    public String capacity;
    public String title;
    public String jumpLink;
    public String pendantUrl;
    public String iconUrl;
    public String iconBubbleText;
}
