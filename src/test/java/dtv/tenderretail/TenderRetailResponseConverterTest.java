package dtv.tenderretail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dtv.tenderretail.request.TRCloseBatchRequest;
import dtv.tenderretail.response.TRAuthResponse;

import org.junit.jupiter.api.Test;

class TenderRetailResponseConverterTest {

    private static final String FS = "\u001C";
    private static final String ANSWER = " 1" + String.format("%-40s", "APPROVED") + "000"
            + " ".repeat(50);

    private final TenderRetailResponseConverter converter_ = new TenderRetailResponseConverter();
    private final TRCloseBatchRequest request_ = new TRCloseBatchRequest("T1", null);

    @Test
    void convertsAnswerReceiptInfoAndReceiptText() {
        String reply = "\u0002" + ANSWER + FS + FS + "RES:APPROVED [49]\r\nAUT:123456" + FS + FS
                + "LINE 1\r\nLINE 2" + "\u0003";
        TRAuthResponse response = (TRAuthResponse) converter_.convertResponse(reply, request_);
        assertSame(request_, response.getRequest());
        assertEquals("1", response.getAnswer().getResponseCode());
        assertEquals("123456", response.getReceiptInfo().getAuthorizationNumber());
        assertEquals(2, response.getReceiptText().length);
        assertEquals("LINE 1", response.getReceiptText()[0].getReceiptText());
        assertEquals("LINE 2", response.getReceiptText()[1].getReceiptText());
    }

    @Test
    void rejectsReplyWithoutStxOrEtx() {
        String body = ANSWER + FS + FS + "RES:APPROVED [49]" + FS + FS + "LINE 1";
        assertThrows(IllegalArgumentException.class,
                () -> converter_.convertResponse(body + "\u0003", request_));
        assertThrows(IllegalArgumentException.class,
                () -> converter_.convertResponse("\u0002" + body, request_));
    }
}
