/*
 * Stand-in for the QQ sign-in SDK's listener: the result of each WtloginHelper step. A page
 * overrides the results that it handles.
 */
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.devicelock.DevlockInfo;

public class WtloginListener {
    /** The account is signed in; its ticket is kept (WtloginHelper.GetLocalTicket). */
    public void OnLoginSuccess(String account, WUserSigInfo sigInfo) {
    }

    /** A picture code is needed: the picture (PNG bytes) and what to tell the user. */
    public void OnNeedPicture(String account, byte[] picture, String prompt) {
    }

    /** The account has a device lock: an SMS code to one of its mobiles is needed. */
    public void OnNeedDevlock(String account, DevlockInfo info) {
    }

    /** The device lock's SMS code was sent: how many more may be sent, and how long it holds (s). */
    public void OnSmsSent(String account, long remainMsgCount, long timeLimit) {
    }

    public void OnError(String account, String msg) {
    }
}
