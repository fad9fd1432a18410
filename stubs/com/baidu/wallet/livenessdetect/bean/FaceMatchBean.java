// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.bean): sends the face images to the wallet server for matching (answers failure: see BaseBean).
package com.baidu.wallet.livenessdetect.bean;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;

import java.util.List;

public class FaceMatchBean extends BaseBean {
    private String passthrough;
    private List<byte[]> images;

    public FaceMatchBean(Context context) {
        super(13);
    }

    public void setPassthrough(String passthrough) {
        this.passthrough = passthrough;
    }

    public void setImages(List<byte[]> images) {
        this.images = images;
    }
}
