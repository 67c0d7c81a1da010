/*
 * Checks that an auth response gets its success from the receipt info and copies receipt-info
 * values into a tender auth log entry.
 */
package dtv.tenderretail.response;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dtv.xst.dao.ttr.ITenderAuthLog;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TRAuthResponseTest {

    /**
     * The response has an empty answer and no receipt lines, so anything it reports comes from the
     * receipt info alone.
     */
    private static TRAuthResponse response(String argReceiptInfo) {
        return new TRAuthResponse(null, new TRAnswer(""), TRReceiptInfo.make(argReceiptInfo), new String[0]);
    }

    @Test
    void successAndAuthLogEntryFromReceiptInfo() {
        assertFalse(response("RES:DECLINED [48]").isSuccess());
        Map<String, Object> logged = new HashMap<>();
        // The proxy records each call made on the log entry. A two-argument call is keyed by its
        // first argument (a property name), and any other call by its method name. The last
        // argument is stored as the value.
        ITenderAuthLog log = (ITenderAuthLog) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ITenderAuthLog.class}, (p, m, a) -> {
                    logged.put(a.length == 2 ? (String) a[0] : m.getName(), a[a.length - 1]);
                    return null;
                });
        // RES code 49 sets success true, AUT becomes the approval code and REF the reference
        // number. CRT, DBA, TRM and TYP are stored verbatim as "TR::" properties.
        response("RES:APPROVED [49]\r\nAUT:654321\r\nREF:R77\r\nCRT:VISA [50]\r\nDBA:CHEQUING [49]\r\n"
                + "TRM:T9\r\nTYP:00").markAuthLogEntry(log);
        assertEquals(true, logged.get("setSuccess"));
        assertEquals("654321", logged.get("setApprovalCode"));
        assertEquals("R77", logged.get("setReferenceNumber"));
        assertEquals("VISA [50]", logged.get("TR::CARD_TYPE"));
        assertEquals("CHEQUING [49]", logged.get("TR::ACCOUNT_TYPE"));
        assertEquals("T9", logged.get("TR::TERMINAL_ID"));
        assertEquals("00", logged.get("TR::REQUEST_TYPE"));
    }
}
