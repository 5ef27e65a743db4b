// Stand-in for the Adobe mobile SDK's com.adobe.marketing.mobile.InvalidInitException (not served
// by the Maven registry): an extension could not be registered.
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
    public InvalidInitException(String message) {
        super(message);
    }
}
