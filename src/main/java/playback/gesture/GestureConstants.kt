package playback.gesture

/**
 * 首次移动之前的最小触发次数（这么些次前进后退不会改变屏幕）
 */
const val START_COUNT = 5

/**
 * Tap window in milliseconds.
 */
const val DURATION_TAB = 200L

/**
 * Message code for the tap.
 */
const val MSG_TAB = 100
