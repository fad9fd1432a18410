/*
 * Holds a single public static string constant and no other state or logic.
 */
package app.miniprogram;

public class MiniProgramConfig {
    /**
     * 小程序原始ID
     */
    public static final String MINI_PROGRAM_NAME = "YOUR_MINI_PROGRAM_ID";
}
