/*
 * Click callbacks for homepage section items: generic routed items and video items, each with a
 * login requirement.
 */
package com.cyvonex.app.homepage.type;

public interface OnTypeItemClickListener {
    void onTypeItemClick(String title, String coverUrl, String action, boolean needLogin);
    void onVideoClick(String url, String coverUrl, String title, boolean needLogin);
}
