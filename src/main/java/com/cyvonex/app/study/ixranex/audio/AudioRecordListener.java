package com.cyvonex.app.study.ixranex.audio;

public interface AudioRecordListener {
    boolean onPreToStart();

    /**
     * 开始录音的时候回调
     */
    void onRecordStart();

    /**
     * 录音取消之后的回调
     */
    void onRecrodCancel();

    /**
     * 录音成功上传完毕的回调
     *
     * @param filePath 录制的音频文件保存在本地的路径
     * @param file     录制的音频文件上传到服务器返回的地址
     */
    void onRecordResult(String filePath, String file);

    /**
     * 录音出现失败的时回调，这个时候录音界面已干净，可以直接重新录音
     */
    void onRecordError(int eroorCode);
}
