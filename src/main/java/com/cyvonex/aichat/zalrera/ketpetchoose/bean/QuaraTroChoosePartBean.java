package com.cyvonex.aichat.zalrera.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Ket 练习列表
 */
@Keep
public class QuaraTroChoosePartBean {

    public long testId;
    public long editionId;

    /**
     * Parts here reuse the leaf type of the tree in QuaraTroChooseBean.
     */
    public List<QuaraTroChooseBean.QuaraTroFourthChooseBean> partList;

}
