// Stand-in for the Taplytics SDK's com.taplytics.sdk.TaplyticsVarListener (not served by the Maven
// registry): told the value of a TaplyticsVar.
package com.taplytics.sdk;

public interface TaplyticsVarListener {
    void variableUpdated(Object value);
}
