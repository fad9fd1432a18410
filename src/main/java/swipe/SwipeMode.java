/*
 * Defines a fixed set of swipe modes, each with a numeric type and flags for whether it follows
 * the content and whether it scales it; values lists all five in type order 0 to 4.
 */
package swipe;

/**
 * Defines types of swipe mode.
 */
public class SwipeMode {

    public static final SwipeMode Translate = new SwipeMode(0, true, false);

    @Deprecated
    public static final SwipeMode Scale = new SwipeMode(1, true, true);

    public static final SwipeMode FixedBehind = new SwipeMode(2, false, false);

    public static final SwipeMode FixedFront = new SwipeMode(3, true, false);

    public static final SwipeMode MatchLayout = new SwipeMode(4, true, false);

    public final int type;
    public final boolean scalesContent;
    public final boolean followsContent;

    public static final SwipeMode[] values = new SwipeMode[]{Translate, Scale, FixedBehind, FixedFront, MatchLayout};

    /**
     * The constructor takes followsContent before scalesContent, the reverse of the field order,
     * so Scale (1, true, true) is the only mode that scales and FixedBehind is the only one that
     * does not follow.
     */
    private SwipeMode(int type, boolean followsContent, boolean scalesContent) {
        this.type = type;
        this.followsContent = followsContent;
        this.scalesContent = scalesContent;
    }
}
