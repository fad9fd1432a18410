/*
 * Groups integer type codes under nested objects; no code here reads or checks them.
 */
package app.config10

object AppConstants {
	object ClassConstants {

		object OpenTypes {
			const val OPEN_TASK_LIST = 17
			const val OPEN_CLASS_LIST = 18
		}

		object ShenTypes {
			const val SHEN_INFO_DEFAULT_TYPE = 0
			const val SHEN_DEFAULT_RECENT_CLASS_TYPE = 2
		}
	}
}
