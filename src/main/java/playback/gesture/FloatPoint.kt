/*
 * Mutable float coordinate pair; distanceTo returns the Euclidean distance, e.g. (0,0) to (3,4)
 * gives 5.
 */
package playback.gesture

import kotlin.math.sqrt

/**
 * 两个浮点数的数据类型
 */
data class FloatPoint(var x: Float , var y: Float) {
    fun distanceTo(p: FloatPoint): Float {
        return sqrt((p.x - x) * (p.x - x) + (p.y - y) * (p.y - y))
    }

    override fun toString(): String {
        return "Pair(x=$x, y=$y)"
    }
}
