/*
 * Stand-in for the QQ sign-in SDK's record of an account signed in on this device.
 */
package oicq.wlogin_sdk.sharemem;

public class WloginLoginInfo {
    public String mAccount;
    public long mUin;
}
