/*
 * Collects the router path strings used to address screens and services, grouped into nested
 * classes by area: share, app, user, class, classroom and teacher. Many paths join a parent
 * constant with a segment; for example, BROWSER = APP + "/browser" gives "/app/browser". Editing a
 * root such as APP, USER or CLASS therefore moves every path derived from it, while paths written
 * as literals stay put. All are compile-time constants, so their values are copied into calling
 * classes when those compile, and a change reaches a caller only after it is recompiled.
 */
package app.router;

public class RouterPaths {

    /**
     * Scheme string kept beside the paths; none of the paths here include it.
     */
    public static final String SUPPORT_SCHEME = "vkparentfast";

    // share
    public class SharePaths {

        /**
         * SharePaths is an inner, non-static class, but its compile-time constants are still read
         * as RouterPaths.SharePaths.SHARE with no instance. Every share path is a literal under
         * /share.
         */
        public static final String SHARE = "/share";
        public static final String SELECTOR = "/share/selector";

        public static final String TO_WECHAT = "/share/wechat";

        public static final String TO_QZONE = "/share/qzone";

        public static final String TO_SINA = "/share/sina";

        public static final String TO_DOUYIN = "/share/douyin";

        /**
         * Sits one level deeper than its siblings, under /share/open.
         */
        public static final String TO_MINIPROGRAM = "/share/open/miniprogram";
    }

    public static class AppPaths {
        /**
         * Root segment that the concatenated AppPaths constants below extend; literal entries such
         * as SPLASH repeat /app by hand instead.
         */
        public static final String APP = "/app";

        public static final String SPLASH = "/app/splash";

        public static final String HOME = "/app/home";

        // 广告
        public static class AdPaths {
            /**
             * Literal paths directly under /app, not under any ad-specific segment despite the
             * nested class.
             */
            public static final String AdcommendService = "/app/adcommendservice";
            public static final String Adcommend = "/app/adcommend";
        }

        // 公共站内浏览器
        public static final String BROWSER = APP + "/browser";

        // 使用其他APP
        public static final String START_OTHER_APP = "/app/openscheme";

        //广告页
        public static final String ADS = "";

        //资源预览页面
        public static final String MATERIALS_PREVIEW = APP + "/materials/preview";

        /**
         * Resolves to /app/notification/dispatcher.
         */
        public static final String NOTIFICATION_DISPATCH = APP + "/notification/dispatcher";

        public static final String SPLASH_ADVER = "/app/splashAdverPage";

        // 引导页
        public static final String GUIDE = APP + "/guide";
        //图片引导页
        public static final String IMAGEGUIDE = APP + "/imageguide";

        /**
         * Resolves to /app/diverter.
         */
        public static final String DIVERTER = APP + "/diverter";

        // HOME
        public static final String HOME_PAGE = HOME + "/page";

        // 误渠道检测
        public static final String SYSTEM_DETECTED = "/app/systemdetected";

        // 设置
        public static final String SETTINGS = APP + "/settings";

        // 关于页面
        public static final String ABOUT = "/app/aboutvipkid";

        public static final String DIAMOND = APP + "/diamond";

        // 系统消息
        public static final String MESSAGE = APP + "/message";

        /**
         * Nested classes may read MESSAGE from the enclosing class, so SUBMESSAGE becomes
         * /app/message/submessage.
         */
        public static class MessagePaths {
            public static final String SUBMESSAGE = MESSAGE + "/submessage";
        }

        //用户中心消息通知提醒开关
        public static final String NOTICE_SET = "/app/settings/noticeset";
        //设置开课前消息通知开关
        public static final String NOTICE_SET_BEFORECLASS = NOTICE_SET + "/beforeclass";

        //扫一扫二维码
        public static final String SCAN_QR = "/app/scan/qr";
        //视频播放器
        public static final String ENTER_PLAYER = "/app/mediaPlayer";

        /**
         * Literal /app/video; its /app prefix does not follow changes to APP.
         */
        public static final String VIDEO = "/app/video";

        //推荐
        public static final String RECOMMEND = "/app/cuteBaby";

        // 调起手机相机拍照
        public static final String ENTER_SHOOT = "/app/enterShoot";

        // 相册入口
        public static final String GALLERY = "/app/gallery";

        //用户中心
        public static final String USER_CENTER = "/app/usercenter";

        //IM
        public static final String IM = "/app/im";
        //IM卡片
        public static final String IM_PAGE = "/app/im/page";

        //课程学习
        public static final String STUDY_PAGE = "/app/study/page";

        public static final String STUDY_DETAIL_PAGE = "/app/study/detialpage";

        //下载中心视频列表页
        public static final String VIDEO_DOWNLOAD_LIST = APP + "/download/videolist";

        public static final String HOME_SETTINGREMIND = "/app/remindDialog";

        public static final String STUDY = "/app/study";

        //学习中心
        public static final String STUDY_CENTER_PAGE = "/app/cytalia/page";

        //学习助手
        public static final String ASSISTANT = "/app/assistant";

        //H5容器
        public static final String WEEX = "/app/weex";

        //升级提示弹窗
        public static final String UPGRADE_TIP_DIALOG_PAGE = "/app/upgrade/tipdialog";

        /**
         * Builds on HOME_PAGE, itself HOME + /page, giving /app/home/page/functionsetting.
         */
        public static final class HomePaths {
            public static final String FUNCTION_SETTING = HOME_PAGE + "/functionsetting";
        }

        /**
         * The single entry here is deprecated but still resolves to
         * /app/credits/exchange/settings.
         */
        public static class CreditsPaths {
            //积分兑换
            @Deprecated
            public static final String CREDITS_EXCHANGE_SET = APP + "/credits/exchange/settings";
        }

        /**
         * PARENT_TAB sits under /app/parentarea, while the other two sit under /app/parentcenter.
         */
        public static class ParentAreaPaths {
            //家长专区首页
            public static final String PARENT_TAB = APP + "/parentarea";
            // 家长发布内容页面
            public static final String PUBLISH_CONTENT = APP + "/parentcenter/publishcontent";

            // 家长主题内容页面
            public static final String THEME_CONTENT = APP + "/parentcenter/themecontent";
        }
    }

    /**
     * Root for account paths. LOGIN and its siblings derive from USER, and SIGNUP_STUDENTAGE
     * derives from SIGNUP, giving /user/signup/studentage.
     */
    public static class UserPaths {
        // 用户中心
        public static final String USER = "/user";
        // 登录
        public static final String LOGIN = USER + "/login";

        // 绑定手机号
        public static final String LOGIN_BINDING = USER + "/login/binding";

        // 登录界面指引页
        public static final String LOGIN_GUIDE = USER + "/login/guide";
        //登录界面微信登录页
        public static final String LOGIN_WX = USER + "/login/weixin";
        //登录界面密码登录页
        public static final String LOGIN_PASSWORD = USER + "/login/password";
        //登录界面验证码登录页
        public static final String LOGIN_VERIFYCODE = USER + "/login/verifycode";

        //登录界面地区列表页
        public static final String LOGIN_REGION = USER + "/login/region";

        // 家长注册
        public static final String SIGNUP = USER + "/signup";

        // 隐私协议
        public static final String PRIVACY_POLICY_PAGE = USER + "/privacy/policy";

        // 上传儿童信息
        public static final String CHILD_INFO_COLLECTOR = USER + "/child/infocollector";

        //个人中心
        public static class UserCenterPaths {
            /**
             * Resolves to /user/center, which differs from AppPaths.USER_CENTER (/app/usercenter),
             * so callers must qualify the right class.
             */
            public static final String USER_CENTER = USER + "/center";
            /**
             * Resolves to /user/center/page.
             */
            public static final String PAGE = USER_CENTER + "/page";
        }

        // 资源列表
        public static final String MATERIALS_LIST = USER + "/materials/list";

        //儿童列表
        public static final String SELECT_CHILD = USER + "/child/selector";

        //设置学生年龄
        public static final String SIGNUP_STUDENTAGE = SIGNUP + "/studentage";
    }


    public static class ClassPaths {
        /**
         * Root for course paths. AiCoursePaths and WinterCampPaths below also reach outer
         * constants, the latter through HOMEWORK, giving paths such as /class/homework/wintercamp.
         */
        public static final String CLASS = "/class";
        @Deprecated
        public static final String OPENCLASSLIST = CLASS + "/openclasslist";
        @Deprecated
        public static final String OPENCLASS = CLASS + "/openclass";

        /**
         * Resolves to /class/schedule.
         */
        public static final String ONLINECLASSLIST = CLASS + "/schedule";

        //直播课
        @Deprecated
        public static final String LIVE = CLASS + "/live";

        //回看课
        public static final String PLAYBACK = CLASS + "/playback";
        //悬浮窗
        public static final String SHOW_PPT = CLASS + "/showppt";

        /**
         * PLAYBACK here is /class/openclass/playback, distinct from ClassPaths.PLAYBACK
         * (/class/playback) and ClassroomPaths.OpenClassPaths.PLAYBACK
         * (/classroom/openclass/playback), so each must be referenced through its own class.
         */
        @Deprecated
        public static class DeprecatedPlaybackPaths {
            //直播大课回看课
            @Deprecated
            public static final String PLAYBACK = CLASS + "/openclass/playback";
        }

        //陪伴课列表页面
        public static final String ACCOMPANY = CLASS + "/accompany";

        //陪伴课选择列表页面（历史陪伴课）
        public static final String ACCOMPANYHISTORY = ACCOMPANY + "/history";

        //陪伴课上课页面
        public static final String ACCOMPANY_PAGE = ACCOMPANY + "/page";
        
        //作业
        public static final String HOMEWORK = CLASS + "/homework";
        
        //报名课程列表页
        public static final String BOOK_CLASS_PAGE = CLASS + "/booklist";

        /**
         * Resolves to /class/finished/page, separate from FINISHED_CLASS_PAGE below, which is
         * /class/finishedlist.
         */
        public static final String FINISHED_CLASS = CLASS + "/finished/page";

        // 已报名课程
        public static final String SUB_CLASS_PAGE = CLASS + "/sub/page";

        // 已结课课程列表页
        public static final String FINISHED_CLASS_PAGE = CLASS + "/finishedlist";

        // 大班openclass列表页
        public static final String OPENCLASSDELEGATE = CLASS + "/openclassdelegate";

        // 大班openclass
        public static final String OPENCLASSLISTDELEGATE = CLASS + "/openclasslistdelegate";

        //主课选择页面的主课类型列表页
        public static final String MAINCOURCE_BOOKTYPE = CLASS + "/mc/booktype";

        //学习计划确认页面
        public static final String COURSE_CONFIRM = CLASS + "/course/confirm";

        //已确认上课课程列表
        public static final String COURSE_CONFIRMED_LIST = CLASS + "/course/confirmed/list";

        //学习计划上课提醒详细页面(confirmed过的)
        public static final String LEARNINGPLAN_NOTICE = CLASS + "/learningplan/notice";

        //学习计划上课提醒详细页面(confirmed没确认过的)
        public static final String LEARNPLAN_CONFIRM = CLASS + "/learningplan/confirm";

        //获取提醒作业短信页面
        public static final String COURSE_REMIND_MESSAGE = "/classcourse/remind";

        //Ai课程入口
        public class AiCoursePaths {
            //ai课程
            public static final String AICOURSE_ROOT = "/aicourse/root";

            /**
             * Under /class, unlike AICOURSE_ROOT above, which is a literal outside that root.
             */
            public static final String AI_CLASS_LIST = CLASS + "/ai/list";
        }

        //寒假训练营相关
        public class WinterCampPaths {
            //寒假训练营
            public static final String WINTER_CAMP = HOMEWORK + "/wintercamp";
            //拍照点评
            public static final String WINTER_CAMP_TAKEPHOTO = HOMEWORK + "/wintercamp/takephoto";
            //k歌大赛
            public static final String WINTER_CAMP_KTV = HOMEWORK + "/wintercamp/ktv";

        }
    }

    public static class ClassroomPaths {
        /**
         * Classroom paths form a separate root from ClassPaths; LIVE here is /classroom/jk, not
         * the deprecated /class/live.
         */
        public static final String CLASSROOM = "/classroom";
        public static final String LIVE = CLASSROOM + "/jk";

        /**
         * Builds on CLASSROOM, giving /classroom/openclass and /classroom/openclass/playback.
         */
        public static class OpenClassPaths {
            // 直播大课回看课
            public static final String PLAYBACK = CLASSROOM + "/openclass/playback";
            // 直播大课
            public static final String OPENCLASS = CLASSROOM + "/openclass";
        }
    }

    public static class TeacherPaths {
        /**
         * Root for teacher paths: /teacher/discovery and /teacher/categoryselected.
         */
        public static final String TEACHER = "/teacher";
        // 滑动列表
        public static final String DISCOVERY = TEACHER + "/discovery";
        // 精选
        public static final String CATEGORY_SELECTED = TEACHER + "/categoryselected";
    }
}
