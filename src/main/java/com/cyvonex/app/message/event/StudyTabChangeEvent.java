/*
 * Event that carries a tab index; @Keep protects it from code shrinking.
 */
package com.cyvonex.app.message.event;

import androidx.annotation.Keep;

@Keep
public class StudyTabChangeEvent {
    public int index;
}
