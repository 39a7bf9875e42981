/*
 * Stand-in for the QQ sign-in SDK's signatures of a signed-in account. Plain: the stand-in keeps
 * the tickets itself (WtloginHelper.GetLocalTicket), so this only stands for a sign-in.
 */
package oicq.wlogin_sdk.request;

public class WUserSigInfo {
}
