/*
 * Checks how the communicator masks a request string for logging. Only the 40-character card field
 * and the 4-character expiry after the 3-character type are starred, and fixed-format command
 * requests pass through unchanged. Null becomes "". Masking is skipped entirely when the
 * development property is "true".
 */
package dtv.tenderretail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dtv.tenderretail.request.TRCloseBatchRequest;
import dtv.util.ApplicationMode;

import org.junit.jupiter.api.Test;

class TenderRetailCommunicatorTest {

    private final TenderRetailCommunicator communicator_ = new TenderRetailCommunicator();

    @Test
    void masksCardDataAndExpiryOnly() {
        // Layout: type "001", a 40-character card field, expiry "1229", then the amount. Only the
        // 16 card characters become '*', while the padding spaces and the amount stay as they are.
        String request = "001" + String.format("%-40s", "4111111111111111") + "1229" + "12.50";
        assertEquals("001" + String.format("%-40s", "*".repeat(16)) + "****" + "12.50",
                communicator_.maskRequest(request));
        String command = new TRCloseBatchRequest("T1", null).getRequestString();
        assertEquals(command, communicator_.maskRequest(command));
        assertEquals("", communicator_.maskRequest(null));
    }

    @Test
    void leavesRequestAloneInDevelopmentMode() {
        // The old value is saved and restored in finally, so later code in the same JVM sees the
        // property as it was.
        String old = System.getProperty(ApplicationMode.DEVELOPMENT_PROPERTY);
        System.setProperty(ApplicationMode.DEVELOPMENT_PROPERTY, "true");
        try {
            String request = "001" + String.format("%-40s", "4111111111111111") + "1229";
            assertEquals(request, communicator_.maskRequest(request));
        } finally {
            if (old == null) {
                System.clearProperty(ApplicationMode.DEVELOPMENT_PROPERTY);
            } else {
                System.setProperty(ApplicationMode.DEVELOPMENT_PROPERTY, old);
            }
        }
    }
}
