package cn.iwgang.countdownview;

public class c_2 {

    public c_3 a;

    public Boolean A() { return c_3.t(a); }
    public Boolean B() { return c_3.u(a); }
    public Boolean C() { return c_3.z(a); }
    public Boolean D() { return c_3.m(a); }
    public b_2 a() { return c_3.w(a); }

    public String b() { return c_3.A(a); }
    public String c() { return c_3.B(a); }
    public Float d() { return c_3.g(a); }
    public Float e() { return c_3.h(a); }
    /** see {@link d_2} */
    public Integer f() { return c_3.e(a); }
    public String g() { return c_3.C(a); }
    public Float h() { return c_3.i(a); }
    public Float i() { return c_3.j(a); }
    public Float j() { return c_3.f(a); }
    public String k() { return c_3.d(a); }
    public Float l() { return c_3.p(a); }
    public String m() { return c_3.D(a); }
    public Float n() { return c_3.k(a); }
    public Float o() { return c_3.l(a); }
    public String p() { return c_3.c(a); }
    public Float q() { return c_3.n(a); }
    public Float r() { return c_3.o(a); }
    public Integer s() { return c_3.y(a); }
    public Float t() { return c_3.x(a); }
    public Integer u() { return c_3.b(a); }
    public Float v() { return c_3.a(a); }

    public Boolean w() { return c_3.q(a); }
    public Boolean x() { return c_3.r(a); }
    public Boolean y() { return c_3.s(a); }
    public Boolean z() { return c_3.v(a); }

    public static class d_2 {
        public static final int TOP     = 0;
        public static final int CENTER  = 1;
        public static final int BOTTOM  = 2;
    }

    private c_2(c_3 builder) {
        this.a = builder;
    }

    public static class b_2 {

        // 调用过任一设置方法后为 true
        public boolean a = false;

        public Integer i;
        public Float j;
        public Float k;
        public Integer b;
        public Float c;
        public Integer f;
        public Float g;
        public Float d;
        public Boolean h;
        public Boolean e;

        public static boolean a(b_2 info) { return info.a; }

        public Integer b() { return i; }
        public Float c() { return j; }
        public Float d() { return k; }
        public Integer e() { return b; }
        /** see {@link d_2} */
        public Integer f() { return f; }
        public Float g() { return g; }
        public Float h() { return d; }
        public Float i() { return c; }
        public Boolean j() { return h; }
        public Boolean k() { return e; }

        public b_2 l(Integer value) { a = true; this.i = value; return this; }

        public b_2 m(Float value) { a = true; this.j = value; return this; }

        public b_2 n(Float value) { a = true; this.k = value; return this; }

        public b_2 o(Integer value) { a = true; this.b = value; return this; }
        /** see {@link d_2} */
        public b_2 p(Integer value) { a = true; this.f = value; return this; }

        public b_2 q(Float value) { a = true; this.g = value; return this; }

        public b_2 r(Float value) { a = true; this.d = value; return this; }

        public b_2 s(Boolean value) { a = true; this.h = value; return this; }

        public b_2 t(Boolean value) { a = true; this.e = value; return this; }

        public b_2 u(Float value) { a = true; this.c = value; return this; }

    }

    public static class c_3 {
        public Float a;
        public Integer b;
        public String  s;
        public String  t;
        public Integer f;
        public Float u;
        public Float v;
        public Float w;
        public Float x;
        public Float z;
        public Float y;
        public Float A;
        public Float B;
        public Float C;
        public Float D;
        public Float d;
        public boolean m;
        public Boolean g;
        public Integer e;
        public Boolean c;
        public String o;
        public String p;
        public String q;
        public String r;
        public b_2 n;
        public Boolean h;
        public Boolean i;
        public Boolean l;

        public Boolean j;
        public Boolean k;

        public static Float a(c_3 builder) { return builder.a; }
        public static Integer b(c_3 builder) { return builder.b; }
        public static String c(c_3 builder) { return builder.s; }
        public static String d(c_3 builder) { return builder.t; }
        public static Integer e(c_3 builder) { return builder.f; }
        public static Float f(c_3 builder) { return builder.u; }
        public static Float g(c_3 builder) { return builder.v; }
        public static Float h(c_3 builder) { return builder.w; }
        public static Float i(c_3 builder) { return builder.z; }
        public static Float j(c_3 builder) { return builder.A; }
        public static Float k(c_3 builder) { return builder.B; }
        public static Float l(c_3 builder) { return builder.C; }
        public static Boolean m(c_3 builder) { return builder.c; }
        public static Float n(c_3 builder) { return builder.x; }
        public static Float o(c_3 builder) { return builder.y; }
        public static Float p(c_3 builder) { return builder.D; }
        public static boolean q(c_3 builder) { return builder.m; }
        public static Boolean r(c_3 builder) { return builder.h; }
        public static Boolean s(c_3 builder) { return builder.i; }
        public static Boolean t(c_3 builder) { return builder.j; }
        public static Boolean u(c_3 builder) { return builder.k; }
        public static Boolean v(c_3 builder) { return builder.l; }
        public static b_2 w(c_3 builder) { return builder.n; }
        public static Float x(c_3 builder) { return builder.d; }
        public static Integer y(c_3 builder) { return builder.e; }
        public static Boolean z(c_3 builder) { return builder.g; }
        public static String A(c_3 builder) { return builder.o; }
        public static String B(c_3 builder) { return builder.p; }
        public static String C(c_3 builder) { return builder.q; }
        public static String D(c_3 builder) { return builder.r; }

        public c_3() { }

        public c_3 G(b_2 value) {
            this.n = value; return this;
        }

        public c_3 H(Boolean value) {
            this.m = value; return this;
        }

        public c_3 I(Boolean value) {
            this.h = value; return this;
        }

        public c_3 J(Boolean value) {
            this.i = value; return this;
        }

        public c_3 K(Boolean value) {
            this.l = value; return this;
        }

        public c_3 L(Boolean value) {
            this.j = value; return this;
        }

        public c_3 M(Boolean value) {
            this.k = value; return this;
        }
        public c_3 N(String value) { this.o = value; return this; }
        public c_3 O(String value) { this.p = value; return this; }
        public c_3 P(float value) { this.v = value; return this; }
        public c_3 Q(float value) { this.w = value; return this; }
        public c_3 R(int value) { this.f = value; return this; }
        public c_3 S(String value) { this.q = value; return this; }
        public c_3 T(float value) { this.z = value; return this; }
        public c_3 U(float value) { this.A = value; return this; }
        public c_3 V(float value) { this.u = value; return this; }
        public c_3 W(String value) { this.t = value; return this; }
        public c_3 X(float value) { this.D = value; return this; }
        public c_3 Y(String value) { this.r = value; return this; }
        public c_3 Z(float value) { this.B = value; return this; }
        public c_3 a0(float value) { this.C = value; return this; }
        public c_3 b0(String value) { this.s = value; return this; }
        public c_3 c0(float value) { this.x = value; return this; }
        public c_3 d0(float value) { this.y = value; return this;}
        public c_3 e0(boolean value) { this.g = value; return this; }
        public c_3 f0(int value) { this.e = value; return this; }
        public c_3 g0(float value) { this.d = value; return this; }
        public c_3 h0(boolean value) { this.c = value; return this;}
        public c_3 i0(int value) { this.b = value; return this; }
        public c_3 j0(float value) { this.a = value; return this; }

        public c_2 E() {
            F();
            return new c_2(this);
        }

        // 清除无效或未启用的配置项
        public final void F() {
            if (a != null && a <= 0) a = null;
            if (d != null && d <= 0) d = null;

            if (this.n != null) {
                if (!b_2.a(this.n)) this.n = null;
            }

            if (this.n != null) {
                Boolean eFlag = this.n.k();
                if (eFlag == null || !eFlag) {
                    this.n.p(null);
                    this.n.q(null);
                }

                Boolean hFlag = this.n.j();
                if (hFlag == null || !hFlag) {
                    this.n.l(null);
                    this.n.m(null);
                    this.n.n(null);
                }

                if (this.n.i() != null && this.n.i() <= 0) {
                    this.n.u(null);
                }
            }

            if (f != null && (f < d_2.TOP || f > d_2.BOTTOM)) f = null;

        }

    }

}
