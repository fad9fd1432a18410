/*
 * Declares the class ResetRoomExit, which has no fields and no methods.
 */
package com.cyvonex.studypad.aicourse.living.bean

class ResetRoomExit {
}
