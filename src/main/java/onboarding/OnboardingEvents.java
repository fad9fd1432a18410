/*
 * Integer codes for onboarding steps, 0 to 7, with -1 meaning finished. The WAITING pair reuses
 * the values 0 and 1, so it is a separate code set and must not be mixed with event codes.
 */
package onboarding;

public class OnboardingEvents {

    public static final int EVENT_NEXT = 0;
    public static final int EVENT_INPUT_NAME = 1;
    public static final int EVENT_CHOOSE_GENDER = 2;
    @Deprecated
    public static final int EVENT_CHOOSE_AVATAR = 3;
    public static final int EVENT_CHOOSE_ENGLISH_FOUNDATION = 4;
    public static final int EVENT_CHOOSE_ENGLISH_LEVEL = 5;
    public static final int EVENT_CHOOSE_CHARACTER = 6;
    public static final int EVENT_CHOOSE_LEARNING_EXPECTATION = 7;

    public static final int EVENT_FINISH = -1;

    public static final int WAITING_NONE = 0;
    public static final int WAITING_NEEDED = 1;
}
