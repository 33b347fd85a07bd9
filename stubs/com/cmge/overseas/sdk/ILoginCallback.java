/* Stand-in for the vendor SDK com.cmge.overseas.sdk: the sign-in's answer. */
package com.cmge.overseas.sdk;

public interface ILoginCallback {
    void callback(int code, String message, LoginResult result);
}
