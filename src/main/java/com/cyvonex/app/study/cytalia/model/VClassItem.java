/*
 * Class card data: teacher, category with its color, join count, course name and start time text,
 * and an optional detail button described by ButtonInfo.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VClassItem implements Serializable {
    public String title;
    public String teacherImage;
    public String link;
    public String subTitle;
    public String categoryName;
    public String categoryColor;
    public String teacherName;
    public int joinNum;
    public String action;
    public String coursesName;
    public String coursesStartTimeStr;
    public ButtonInfo detailButton;
}
