// Stand-in for the Adobe mobile SDK's com.adobe.marketing.mobile.LoggingMode (not served by the
// Maven registry): the SDK's log level.
package com.adobe.marketing.mobile;

public enum LoggingMode {
    DEBUG
}
