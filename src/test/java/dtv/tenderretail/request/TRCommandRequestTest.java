/*
 * Command requests consist of a two-letter type, subtype '1', 66 blanks and the terminal id padded
 * or cut to 12 characters.
 */
package dtv.tenderretail.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TRCommandRequestTest {

    @Test
    void typeSubtypeAndTerminalLayout() {
        String gap = " ".repeat(66);
        assertEquals("TS1" + gap + "T1          ", new TRCloseBatchRequest("T1", null).getRequestString());
        assertEquals("SC1" + gap + "T2          ", new TRClearSAFRequest("T2", null).getRequestString());
        // A 13-character terminal id is cut to its first 12 characters.
        assertEquals("TI1" + gap + "TERMINAL-001", new TRInitializePINPadRequest("TERMINAL-0019", null)
                .getRequestString());
    }
}
