/*
 * TRAnswer splits a fixed-width answer. Character 0 is skipped and character 1 is the response
 * code, followed by a 40-character display line, a 3-character ISO code and 50 characters of
 * security data. Anything after character 95 (here "Z") is not part of any field.
 */
package dtv.tenderretail.response;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TRAnswerTest {

    @Test
    void fieldPositions() {
        String display = String.format("%-40s", "APPROVED 123456");
        String security = String.format("%-50s", "MAC=ABCDEF");
        TRAnswer answer = new TRAnswer("X1" + display + "005" + security + "Z");
        assertEquals("1", answer.getResponseCode());
        assertEquals(display, answer.getDisplayLineText());
        assertEquals("005", answer.getISOCode());
        assertEquals(security, answer.getSecurityManagementInformation());
    }
}
