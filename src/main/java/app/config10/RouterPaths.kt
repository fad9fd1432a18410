/*
 * Collects router path strings grouped by module, plus a link scheme and the keys of route
 * parameters. Most paths begin with their own group's ROOT value.
 */
package app.config10

object RouterPaths {

	/**
	 * This is only the scheme name, with no colon or slashes.
	 */
	const val SUPPORT_SCHEME = "sampleapp"

	object AppRoutes {
		const val ROOT = "/app"
		const val PRIVACY = "/app/privacy"
		const val HOME = "/app/home"
		const val SHEN = "/app/shen"
		const val QING = "/app/qing"
		const val SPLASH = "/app/splash"
		const val VIDEO = "/app/video"
		const val BROWSER = "/app/browser"
		const val MINE = "/app/my"

		//VLog 列表
		const val VLOG_LIST = "/app/vloglist"

		const val SERVER_AICHAT = "/app/aitalking"
		const val SERVER_SHEN = "/app/thickcoffee"
		const val SERVER_QING = "/app/lightcoffee"
		const val SERVER_MINE = "/app/mine"
		const val AICHAT = "/app/aichat"

		/**
		 * It shares its name with QinRoutes.QIN_ALL_TOPIC but not its value, because the two paths
		 * differ in their first segment.
		 */
		const val QIN_ALL_TOPIC = "/app/alltopic"
		const val TOPIC_HISTORY = "/app/history"

		const val ONE_LOGIN = "/app/oneLogin"

		const val UPGRADE_TIP_DIALOG_PAGE = "/app/upgrade/tipdialog"

		/**
		 * These two are parameter keys rather than paths, so they carry no leading slash.
		 */
		const val HOME_PARAMS_INDEX = "index"
		const val HOME_PARAMS_URL = "routerUrl"
	}

	object UserRoutes {
		const val ROOT = "/user"
		const val PHONE_LOGIN = "/user/login"
		const val USER_INTO_INPUT = "/user/informationinput"

		/**
		 * This is a parameter key rather than a path, so it has no leading slash.
		 */
		const val LOGIN_PARAMS_ONLY_FINISH = "jump_next"
	}

	object QinRoutes {
		const val ROOT = "/qin"
		const val QIN_ALL_TOPIC = "/qin/alltopic"
	}

	object ShenRoutes {
		const val ROOT = "/shen"
		/**
		 * It starts with the /class segment, matching ClassRoutes.ROOT rather than this group's
		 * /shen root.
		 */
		const val RECENT_CLASS = "/class/schedule"
	}

	object MineRoutes {
		const val ROOT = "/mine"
		const val SETTING = "/mine/setting"
		const val ABOUT = "/mine/setting/about"
		const val FEEDBACK = "/mine/setting/feedback"
	}

	object ClassRoutes {
		const val ROOT = "/class"
		const val SHOW_PPT = "/class/showppt"
	}

	object CommonRoutes {
		const val ROOT = "/common"
		const val ALERT = "/common/vkalert"
	}

	object ShareRoutes {
		const val ROOT = "/share"
		const val SELECTOR = "/share/selector"
		const val TO_DOUYIN = "/share/douyin"
		const val TO_WECHAT = "/share/wechat"
		const val TO_QZONE = "/share/qzone"
		const val TO_SINA = "/share/sina"
		const val TO_MINIPROGRAM = "/share/open/miniprogram"
	}

	object AdvertRoutes {
		const val ROOT = "/advert"
		const val UP_ADVERTINTING_ENTRANCE = "/advert/advertisting"
		const val AD_POPUP_ENTRANCE = "/advert/adPopup"
		const val LACNCH_ADVERTINTING_MANAGER = "/advert/advertisingManager"
		const val LACNCH_ADVERTINTING_ACTIVITY_ENTRANCE = "/advert/launchAdvertisingActivity"
	}

}
