package com.cyvonex.ui.wheelview;

public final class R {
    private R() {
    }

    public static final class layout {

        private layout() {
        }

        public static final int lib_wheelview_ui_multiwheelview_header_bar_layout = 0x7f0d0161;

        public static final int lib_wheelview_ui_wheelview_header_bar_layout = 0x7f0d0162;
    }

    public static final class id {

        private id() {
        }

        public static final int ui_wheelview_header_bar_container = 0x7f0a0c30;

        public static final int ui_wheelview_header_bar_left_button = 0x7f0a0c31;

        public static final int ui_wheelview_header_bar_right_button = 0x7f0a0c32;

        public static final int ui_wheelview_header_bar_title = 0x7f0a0c33;
    }
}
