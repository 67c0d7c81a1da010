/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util;

import java.nio.charset.StandardCharsets;

/** Byte helpers. */
public final class ByteUtils {

    private ByteUtils() {
    }

    /** @return the bytes from argOffset as ASCII text, control bytes shown as &lt;code&gt; */
    public static String toString(byte[] argBytes, int argOffset, int argLength) {
        StringBuilder sb = new StringBuilder();
        for (int ii = argOffset; ii < argOffset + argLength && ii < argBytes.length; ii++) {
            int b = argBytes[ii] & 0xff;
            if (b < 32 || b > 126) {
                sb.append('<').append(b).append('>');
            } else {
                sb.append(new String(argBytes, ii, 1, StandardCharsets.US_ASCII));
            }
        }
        return sb.toString();
    }
}
