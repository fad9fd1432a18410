/*
 * Groups two string keys, one for lane testing and one for a mock server, as the nested comments
 * describe.
 */
package com.cyvonex.app.net.env;

public interface ToolConstants {

    // 泳道测试
    class StageServer {
        public static final String STAGE_SERVER_KEY = "l5d-ctx-dtab";
    }

    // mock服务
    public static class MockServer {
        public static final String MOCK_SERVER_KEY = "hostForqaApp";
    }

}
