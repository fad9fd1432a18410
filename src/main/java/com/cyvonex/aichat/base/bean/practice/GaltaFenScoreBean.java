/*
 * Pairs an id and a name with a ReportMarkBean; both constructors leave markBean null until it is
 * set.
 */
package com.cyvonex.aichat.base.bean.practice;

import com.cyvonex.aichat.cytalia.ketpetchoose.bean.ReportMarkBean;

public class GaltaFenScoreBean {
    public GaltaFenScoreBean() {
    }

    public GaltaFenScoreBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int id;
    public String name;
    public ReportMarkBean markBean;

}
