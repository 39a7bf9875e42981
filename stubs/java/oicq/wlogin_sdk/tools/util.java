/*
 * Stand-in for the QQ sign-in SDK's tools: a byte buffer as a hex string.
 */
package oicq.wlogin_sdk.tools;

public class util {
    public static String buf_to_string(byte[] buf) {
        StringBuilder s = new StringBuilder();
        for (byte b : buf) {
            s.append(String.format("%02x", b & 0xff));
        }
        return s.toString();
    }
}
