/*
 * Stand-in for the QQ sign-in SDK's ticket: its signature bytes.
 */
package oicq.wlogin_sdk.request;

public class Ticket {
    public byte[] _sig;
}
