/*
 * Stand-in for sun.misc.BASE64Encoder, which is gone from the JDK. Hands on to java.util.Base64 and
 * keeps the old output form: lines of 76 characters separated by '\n'; encodeBuffer ends with '\n'.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data);
    }

    public String encodeBuffer(byte[] data) {
        return encode(data) + "\n";
    }
}
