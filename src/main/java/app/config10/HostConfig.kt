/*
 * Keeps base URLs for three environments (online, pre and stage), each with a common, a login and
 * a privacy host. It also exposes each environment as a map keyed by host type. All three maps use
 * the same three keys, so a lookup by key works in any of them.
 */
package app.config10

object HostConfig {

	object OnlineHosts {
		const val COMMON_ONLINE_HOST = "https://app.example/adult-gw/adult-app/"
		const val LOGIN_ONLINE_HOST = "https://api.example/pub/union-account/"
		const val PRIVACY_ONLINE_HOST = "https://app.example/"
	}

	object PreHosts {
		const val COMMON_PRE_HOST = "https://pre-app.example/adult-gw/adult-app/"
		const val LOGIN_PRE_HOST = "https://pre-api.example/pub/union-account/"
		const val PRIVACY_PRE_HOST = "https://pre-app.example/"
	}

	object StageHosts {

		const val COMMON_STAGE_HOST = "https://stage-app.example/adult-gw/adult-app/"
		const val LOGIN_STAGE_HOST = "https://test-api.example/pub/union-account/"
		const val PRIVACY_STAGE_HOST = "https://stage-app.example/"

	}

	/**
	 * This shared key names the privacy host in all three maps, and ProtocolUrls looks hosts up by
	 * this value.
	 */
	const val PRIVACY_HOST_TYPE = "privacy"

	val ONLINE_HOSTS: Map<String, String> = mapOf(
		"common" to OnlineHosts.COMMON_ONLINE_HOST,
		"login" to OnlineHosts.LOGIN_ONLINE_HOST,
		PRIVACY_HOST_TYPE to OnlineHosts.PRIVACY_ONLINE_HOST,
	)

	val PRE_HOSTS: Map<String, String> = mapOf(
		"common" to PreHosts.COMMON_PRE_HOST,
		"login" to PreHosts.LOGIN_PRE_HOST,
		PRIVACY_HOST_TYPE to PreHosts.PRIVACY_PRE_HOST,
	)

	val STAGE_HOSTS: Map<String, String> = mapOf(
		"common" to StageHosts.COMMON_STAGE_HOST,
		"login" to StageHosts.LOGIN_STAGE_HOST,
		PRIVACY_HOST_TYPE to StageHosts.PRIVACY_STAGE_HOST,
	)

}
