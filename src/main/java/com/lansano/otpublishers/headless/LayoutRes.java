/*
 * Holds 51 named int values as public static fields: layout_A to layout_Y form one group, and
 * layout_a to layout_z form another. No code here reads them, so other code looks each one up by
 * field name.
 */
package com.lansano.otpublishers.headless;

/**
 * Declared abstract with no abstract members, so it cannot be instantiated directly and only
 * carries static fields.
 */
public abstract class LayoutRes {
    /**
     * These fields are not final, so they are not compile-time constants: each read fetches the
     * current value at run time, and any code may reassign one, changing what later readers see.
     */
    public static int layout_A = 2131493050;
    public static int layout_B = 2131493051;
    public static int layout_C = 2131493052;
    public static int layout_D = 2131493053;
    public static int layout_E = 2131493055;
    public static int layout_F = 2131493056;
    public static int layout_G = 2131493057;
    public static int layout_H = 2131493058;
    public static int layout_I = 2131493059;
    public static int layout_J = 2131493060;
    public static int layout_K = 2131493061;
    public static int layout_L = 2131493062;
    public static int layout_M = 2131493063;
    public static int layout_N = 2131493064;
    public static int layout_O = 2131493065;
    public static int layout_P = 2131493066;
    public static int layout_Q = 2131493067;
    public static int layout_R = 2131493068;
    public static int layout_S = 2131493069;
    public static int layout_T = 2131493070;
    public static int layout_U = 2131493071;
    public static int layout_V = 2131493072;
    public static int layout_W = 2131493073;
    public static int layout_X = 2131493074;
    public static int layout_Y = 2131493075;
    /**
     * Every lowercase value is smaller than every uppercase value, and within each group values
     * rise from letter to letter with uneven steps: layout_D to layout_E rises by 2, and layout_i
     * to layout_j by 69.
     */
    public static int layout_a = 2131492953;
    public static int layout_b = 2131492954;
    public static int layout_c = 2131492955;
    public static int layout_d = 2131492956;
    public static int layout_e = 2131492957;
    public static int layout_f = 2131492958;
    public static int layout_g = 2131492959;
    public static int layout_h = 2131492960;
    public static int layout_i = 2131492961;
    public static int layout_j = 2131493030;
    public static int layout_k = 2131493031;
    public static int layout_l = 2131493032;
    public static int layout_m = 2131493033;
    public static int layout_n = 2131493034;
    public static int layout_o = 2131493035;
    public static int layout_p = 2131493036;
    public static int layout_q = 2131493038;
    public static int layout_r = 2131493039;
    public static int layout_s = 2131493040;
    public static int layout_t = 2131493041;
    public static int layout_u = 2131493042;
    public static int layout_v = 2131493043;
    public static int layout_w = 2131493045;
    public static int layout_x = 2131493046;
    public static int layout_y = 2131493047;
    public static int layout_z = 2131493048;
}
