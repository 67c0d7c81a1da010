/*
 * Checks the shared code helper on text that carries a code in square brackets. It covers pulling
 * out that code, mapping card and account codes to tender ids, and mapping language codes to
 * locales. The last two checks pass tagged text such as "CARD [50]", so both rest on the
 * extraction rules checked first.
 */
package dtv.tenderretail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class TenderRetailCodeHelperTest {

    private final TenderRetailCodeHelper helper_ = TenderRetailCodeHelper.getInstance();

    @Test
    void extractCodeTakesBracketsElseFailsOver() {
        assertEquals("49", helper_.extractCode("APPROVED [49]"));
        // A leading ']' with no '[' before it is skipped. Only the first bracketed code is taken,
        // so "[8]" is ignored.
        assertEquals("7", helper_.extractCode("]x [7] [8]"));
        assertEquals("", helper_.extractCode("a [] b"));
        // Text of one character with no brackets comes back as its character code in decimal ('5'
        // is 53).
        assertEquals("53", helper_.extractCode("5"));
        // Any other text without a complete "[...]" pair comes back unchanged. That includes an
        // unclosed '['.
        assertEquals("NO CODE", helper_.extractCode("NO CODE"));
        assertEquals("x [12", helper_.extractCode("x [12"));
    }

    @Test
    void tenderIdByCardAndAccountType() {
        String[][] cards = {{"49", "MASTERCARD"}, {"50", "VISA"}, {"51", "AMERICAN_EXPRESS"},
            {"52", "DISCOVER"}, {"54", "DINERS_CLUB"}, {"55", "JCB"}, {"56", "PRIVATE_LABEL"}};
        for (String[] card : cards) {
            assertEquals(card[1], helper_.getTenderId("CARD [" + card[0] + "]", null, "DEF"), card[0]);
        }
        // Debit code 60 is further split by account type: 49 gives chequing, 50 gives savings, and
        // anything else gives plain DEBIT_CARD.
        assertEquals("DEBIT_CARD_CHEQUING", helper_.getTenderId("DEBIT [60]", "CHEQUING [49]", "DEF"));
        assertEquals("DEBIT_CARD_SAVING", helper_.getTenderId("DEBIT [60]", "SAVINGS [50]", "DEF"));
        assertEquals("DEBIT_CARD", helper_.getTenderId("DEBIT [60]", "UNKNOWN [48]", "DEF"));
        assertEquals("DEF", helper_.getTenderId("OTHER [53]", "CHEQUING [49]", "DEF"));
        // A null or empty card type gives the default whatever the account type is.
        assertEquals("DEF", helper_.getTenderId(null, "CHEQUING [49]", "DEF"));
        assertEquals("DEF", helper_.getTenderId("", "CHEQUING [49]", "DEF"));
    }

    @Test
    void localeForLanguageCode() {
        assertEquals(Locale.CANADA, helper_.getLocaleForLanguageCode("ENGLISH [48]"));
        assertEquals(Locale.CANADA_FRENCH, helper_.getLocaleForLanguageCode("FRENCH [49]"));
        // Null or an unknown language code (50 here) gives the bilingual constant, not either
        // single-language locale.
        assertEquals(TenderRetailCodeHelper.CANADA_BILINGUAL, helper_.getLocaleForLanguageCode(null));
        assertEquals(TenderRetailCodeHelper.CANADA_BILINGUAL, helper_.getLocaleForLanguageCode("OTHER [50]"));
    }
}
