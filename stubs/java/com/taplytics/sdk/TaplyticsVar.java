// Stand-in for the Taplytics SDK's com.taplytics.sdk.TaplyticsVar (not served by the Maven
// registry). No experiment serves other values here, so a variable's value is its default, which
// it reports to its listener at once.
package com.taplytics.sdk;

/**
 * A named A/B variable with a default value.
 */
public class TaplyticsVar<T> {

    private final T value;

    public TaplyticsVar(String name, T defaultValue, TaplyticsVarListener listener) {
        this.value = defaultValue;
        if (listener != null) {
            listener.variableUpdated(value);
        }
    }

    public T get() {
        return value;
    }
}
