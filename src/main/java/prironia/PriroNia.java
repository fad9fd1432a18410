/*
 * Defines five flag holders, each with three constants: a single-bit mask, an integer priority and
 * a string name. The masks occupy distinct bits 0 to 4, so any mix of them fits in one int and can
 * be tested with AND; OR-ing all five gives 0b00011111, which is 31.
 */
package prironia;

public final class PriroNia {

    public static final class CourseConfirmFlag {
        public static final int FLAG = 0b00010000;
        public static final int PRIORITY = 70;
        public static final String NAME = "is_need_jump_to_course_confirm";
    }

    public static final class AdvertJumpFlag {
        public static final int FLAG = 0b00001000;
        public static final int PRIORITY = 60;
        public static final String NAME = "is_need_jump_to_advers";
    }

    public static final class LoginAnimationFlag {
        public static final int FLAG = 0b00000100;
        public static final int PRIORITY = 50;
        public static final String NAME = "login_page_animation";
    }

    public static final class WebviewAnimationFlag {
        public static final int FLAG = 0b00000010;
        /**
         * Priority values do not follow bit order: this second-lowest bit has the highest
         * priority, 100, above the top bit's 70.
         */
        public static final int PRIORITY = 100;
        public static final String NAME = "webview_container_animation";
    }

    public static final class PrivacyPolicyFlag {
        public static final int FLAG = 0b00000001;
        public static final int PRIORITY = 10;
        public static final String NAME = "privacy_policy";
    }

}
