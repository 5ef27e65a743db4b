/*
 * Holds two mutable static int values, style_a and style_b, read by name.
 */
package com.lansano.otpublishers.headless;

public abstract class StyleRes {
    public static int style_a = 2131886583;
    public static int style_b = 2131886828;
}
