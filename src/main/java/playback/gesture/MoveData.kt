package playback.gesture

/**
 * 移动时传递的数据
 */
data class MoveData(val downPint: FloatPoint, val moveDis: Float)
