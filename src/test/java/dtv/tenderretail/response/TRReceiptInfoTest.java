/*
 * Checks how receipt info parses CRLF-separated KEY:VALUE pairs into named getters and a raw
 * lookup. It also checks how a result character is taken from coded text and which results count
 * as success.
 */
package dtv.tenderretail.response;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TRReceiptInfoTest {

    @Test
    void parsesPairsOnCrLfAndFirstColon() {
        // The key ends at the first colon, so TIM keeps "12:30:45". Values are trimmed (" 123456
        // "). A01 and A01OUR are separate keys, giving the host VISA amount and the VISA amount.
        // An unknown key such as XYZ is still reachable through getValue. SIG:0 means no
        // signature.
        TRReceiptInfo info = TRReceiptInfo.make("RES:APPROVED [49]\r\nTIM:12:30:45\r\nAUT: 123456 \r\n"
                + "A01:10.00\r\nA01OUR:12.00\r\nXYZ:kept\r\nnocolon\r\nSIG:0");
        assertEquals("12:30:45", info.getTime());
        assertEquals("123456", info.getAuthorizationNumber());
        assertEquals("10.00", info.getHostVisaAmount());
        assertEquals("12.00", info.getVisaAmount());
        assertEquals("kept", info.getValue("XYZ"));
        assertFalse(info.isSignatureRequired());
        // Empty text gives null rather than an empty object.
        assertNull(TRReceiptInfo.make(""));
        // LF alone does not separate pairs
        assertEquals("A\nAUT:1", TRReceiptInfo.make("RES:A\nAUT:1").getValue("RES"));
    }

    @Test
    void resultCodesAndSuccess() {
        // A bracketed number becomes the character with that code (49 is '1', 110 is 'n', 70 is
        // 'F'). So does a bare number ("50" gives '2'). A single character is returned as is. When
        // the brackets hold no number, the first character is returned ('X'), and null gives 0.
        assertEquals('1', TRReceiptInfo.getResultCode("APPROVED [49]"));
        assertEquals('n', TRReceiptInfo.getResultCode("NO SAF RECORDS [110]"));
        assertEquals('F', TRReceiptInfo.getResultCode("INVALID CARD [70]"));
        assertEquals('2', TRReceiptInfo.getResultCode("50"));
        assertEquals('A', TRReceiptInfo.getResultCode("A"));
        assertEquals('X', TRReceiptInfo.getResultCode("X [abc]"));
        assertEquals(0, TRReceiptInfo.getResultCode(null));
        // Result '2' (code 50) and 'n' count as success, and '0' (code 48) does not.
        assertTrue(TRReceiptInfo.make("RES:APPROVED OFFLINE [50]").isSuccess());
        assertTrue(TRReceiptInfo.make("RES:n").isSuccess());
        assertFalse(TRReceiptInfo.make("RES:DECLINED [48]").isSuccess());
    }
}
