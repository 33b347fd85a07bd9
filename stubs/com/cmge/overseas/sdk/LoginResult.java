/* Stand-in for the vendor SDK com.cmge.overseas.sdk: a signed-in account. */
package com.cmge.overseas.sdk;

public class LoginResult {
    public String userId;
    public long timestamp;
    public String sign;
}
