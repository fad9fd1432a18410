package com.cyvonex.libs.env.type;

public final class R {
    private R(){}
    public static final class style{
        public static final int v_class_pop_animation = 2131887375;
        private style(){}
    }
}
