/*
 * A field-only model of one recommended teacher, read by RecommendTeacherAdapter to fill a card
 * and its click route.
 */
package com.cyvonex.app.study.controler.discovering.template.recommendteacher;

import androidx.annotation.Keep;

@Keep
public class RecommendTeacherInfo {
	public String parentScore;
	public String teacherAvatar;
	public String teacherName;
	public String teachingAge;
	public String url;
}
