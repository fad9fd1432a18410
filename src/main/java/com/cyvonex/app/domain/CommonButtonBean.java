package com.cyvonex.app.domain;

/** A button the server describes for a finished class (lesson report, student comment). */
public class CommonButtonBean {
}
