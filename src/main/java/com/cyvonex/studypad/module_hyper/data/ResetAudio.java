package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * 擎声录音－重置录音器
 */
public class ResetAudio extends BaseAudioRecodeType {
}
