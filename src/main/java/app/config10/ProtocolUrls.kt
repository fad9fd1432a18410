/*
 * Builds the agreement URLs on every read from the privacy host that NetworkConfig returns plus a
 * fixed path, so each result follows getHost at that moment.
 */
package app.config10

import network.config.NetworkConfig

object ProtocolUrls {

	const val SIGNUP_AGREEMENT_PATH = "/parents/protocol/signupagreementnew"

	const val PRIVACY_AGREEMENT_PATH = "/parents/protocol/privacyagreementnew"

	val privacyAgreementUrl: String
		get() {
			return NetworkConfig.getHost(HostConfig.PRIVACY_HOST_TYPE) + PRIVACY_AGREEMENT_PATH
		}

	val signupAgreementUrl: String
		get() {
			return NetworkConfig.getHost(HostConfig.PRIVACY_HOST_TYPE) + SIGNUP_AGREEMENT_PATH
		}

}
