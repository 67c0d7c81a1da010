/*
 * Builds a check tender line inside a transaction and checks the fixed positions of the
 * authorize-sale request. These cover the type, the workstation, the entry and identity indicator,
 * the MICR data and the licence number.
 */
package dtv.tenderretail.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dtv.data2.access.DataFactory;
import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.tenderauth.AuthRequestType;
import dtv.xst.dao.tnd.ITender;
import dtv.xst.dao.trl.IRetailTransaction;
import dtv.xst.dao.ttr.ICheckTenderLineItem;
import dtv.xst.dao.ttr.IIdentityVerification;

import org.junit.jupiter.api.Test;

class TRCheckRequestTest {

    /**
     * Each ID type becomes an identity verification whose issuing authority is its first two
     * letters and whose number is the type plus "-1". The line is added to a transaction with
     * workstation 12, and that value appears in the request.
     */
    private static ICheckTenderLineItem line(String argEntryMethod, String argMicr, String... argIdTypes) {
        ITender tender = DataFactory.createObject("T", ITender.class);
        tender.setTenderId("CHECK");
        ICheckTenderLineItem line = DataFactory.createObject("L", ICheckTenderLineItem.class);
        line.setTender(tender);
        line.setEntryMethodCode(argEntryMethod);
        line.setMicrData(argMicr);
        for (String type : argIdTypes) {
            IIdentityVerification id = DataFactory.createObject("I", IIdentityVerification.class);
            id.setIdTypeCode(type);
            id.setIssuingAuthority(type.substring(0, 2));
            id.setIdNumber(type + "-1");
            line.getIdentityVerifications().add(id);
        }
        IRetailTransaction trans = DataFactory.createObject("X", IRetailTransaction.class);
        trans.setWorkstationId(12);
        trans.addLineItem(line);
        return line;
    }

    private static String request(ICheckTenderLineItem argLine) {
        return new TRCheckRequest(AuthRequestType.AUTHORIZE, argLine, TenderUsageCodeType.SALE).getRequestString();
    }

    @Test
    void dataTypeLicenceAndMicrLayout() {
        String withLicence = request(line("MSR", "M123", "PASSPORT", "DRIVERS_LICENSE"));
        // "051" is the type written for a check AUTHORIZE with SALE usage.
        assertEquals("051", withLicence.substring(0, 3));
        assertEquals("12          ", withLicence.substring(69, 81));
        // With a licence present, position 95 is '0' followed by "DR". That is the authority of
        // DRIVERS_LICENSE, not PASSPORT, so the licence is picked out of the list.
        assertEquals("0DR", withLicence.substring(95, 98));
        // MICR data fills 106..142, padded to 36, and the licence number fills 142..166, padded to
        // 24.
        assertEquals(String.format("%-36s%-24s", "M123", "DRIVERS_LICENSE-1"), withLicence.substring(106, 166));

        String swiped = request(line("MSR", "M123", "PASSPORT"));
        // MSR entry without a licence gives '2', and the authority and licence fields stay blank.
        assertEquals("2  ", swiped.substring(95, 98));
        assertEquals(" ".repeat(24), swiped.substring(142, 166));
        // Keyboard entry gives '3'. With neither entry method nor MICR, the indicator is '1'.
        assertEquals('3', request(line("KEYBOARD", "M123")).charAt(95));
        assertEquals('1', request(line(null, null)).charAt(95));
    }
}
