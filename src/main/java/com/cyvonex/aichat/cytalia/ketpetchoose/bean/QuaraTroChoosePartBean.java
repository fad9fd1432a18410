/*
 * Groups an editionId and a testId with a list of fourth-level leaf entries from
 * QuaraTroChooseBean.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class QuaraTroChoosePartBean {

    public long editionId;
    public long testId;
    public List<QuaraTroChooseBean.QuaraTroFourthChooseBean> partList;
}
