/*
 * Response of SettingsService.getVideoAuthorizationStatus for one student, holding a status code,
 * a flag and the student id.
 */
package com.cyvonex.app.settings.net.bean;

import androidx.annotation.Keep;

@Keep
public class VideoAuthorizationStatus {
	
	/**
	 * 状态1在上课权限提示上没选不允许，0已选不允许
	 */
	private int status ;
	
	/**
	 * 是否允许给予过授权
	 */
	private boolean hasAuthorization;
	
	/**
	 * C端用户id：孩子id
	 */
	private int studentId ;

	
	public int getStatus() {
		return status;
	}

	public int getStudentId() {
		return studentId;
	}

	/**
	 * The boolean getter uses the "is" prefix before the field name.
	 */
	public boolean isHasAuthorization() {
		return hasAuthorization;
	}

	public void setHasAuthorization(boolean hasAuthorization) {
		this.hasAuthorization = hasAuthorization;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}
	
}
