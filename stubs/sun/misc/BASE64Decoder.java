/*
 * Stand-in for sun.misc.BASE64Decoder, which is gone from the JDK. Hands on to java.util.Base64;
 * line breaks and other characters outside the Base64 alphabet are skipped, as the old decoder did.
 */
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
