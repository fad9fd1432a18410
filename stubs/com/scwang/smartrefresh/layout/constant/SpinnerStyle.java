// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): how a header/footer moves with the pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
