package com.cyvonex.studypad.aicourse.living.bean;

//退出教室

public class ExitRoom {
}
