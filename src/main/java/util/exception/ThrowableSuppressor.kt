package util.exception

import platform.ThrowableSuppressorBase

open class ThrowableSuppressor : ThrowableSuppressorBase() {

	/**
	 * Append the specified exception to the exceptions that were suppressed in order to deliver this exception.
	 * @param [cause] The throwable to which this exception should be added
	 * @param [exception] The exception to be added to the suppressed exceptions of this exception
	 */
	override fun addSuppressed(cause: Throwable, exception: Throwable) {
		// Throwable.addSuppressed exists only from API 19; older devices use the base
		// implementation.
		if (isSdkAtLeast(19)) {
			cause.addSuppressed(exception)
		} else {
			super.addSuppressed(cause, exception)
		}
	}

	/**
	 * Returns the exceptions that were suppressed in order to deliver this exception.
	 * @param [exception] The exception to get the suppressed exceptions of
	 * @return A list of all of the exceptions that suppressed by exception.
	 */
	override fun getSuppressed(exception: Throwable): List<Throwable> {
		return if (isSdkAtLeast(19)) {
			exception.suppressed.asList()
		} else {
			super.getSuppressed(exception)
		}
	}

	/** True when the SDK version is unknown or at least [version]. */
	fun isSdkAtLeast(version: Int): Boolean {
		// An unknown version counts as new enough, so off Android the JVM methods are used.
		return SdkInfo.sdkVersion?.let { it >= version } ?: true
	}

	object SdkInfo {
		/** Android's SDK_INT read by reflection; null when unavailable or not positive. */
		@JvmField
		val sdkVersion: Int? = try {
			// Reflection avoids a compile-time link to android.os.Build; any failure, including a
			// missing class, yields null.
			Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
		} catch (e: Throwable) {
			null
		}?.takeIf { it > 0 }
	}

}
