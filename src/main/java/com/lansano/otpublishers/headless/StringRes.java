/*
 * Holds 25 named int values, string_a through string_y, as public static fields that other code
 * reads by name.
 */
package com.lansano.otpublishers.headless;

/**
 * Abstract with only static members, so it cannot be instantiated directly.
 */
public abstract class StringRes {
    /**
     * These fields are mutable, so a reassignment is seen by all later reads. Values rise with the
     * letter but unevenly, e.g. string_v to string_w rises by 36.
     */
    public static int string_a = 2131820659;
    public static int string_b = 2131820660;
    public static int string_c = 2131820663;
    public static int string_d = 2131820804;
    public static int string_e = 2131820807;
    public static int string_f = 2131820808;
    public static int string_g = 2131820816;
    public static int string_h = 2131820818;
    public static int string_i = 2131820819;
    public static int string_j = 2131820821;
    public static int string_k = 2131820822;
    public static int string_l = 2131820823;
    public static int string_m = 2131820824;
    public static int string_n = 2131820825;
    public static int string_o = 2131820830;
    public static int string_p = 2131820831;
    public static int string_q = 2131820832;
    public static int string_r = 2131820833;
    public static int string_s = 2131820834;
    public static int string_t = 2131820835;
    public static int string_u = 2131820836;
    public static int string_v = 2131820837;
    public static int string_w = 2131820873;
    public static int string_x = 2131820887;
    public static int string_y = 2131820888;
}
