/*
 * Reads fixed positions from one answer string to get the response code, display text, ISO code
 * and security information.
 */
package dtv.tenderretail.response;

public class TRAnswer {
    private final String answerText_;

    public TRAnswer(String argString) {
        answerText_ = argString;
    }

    public String getDisplayLineText() {
        // Display text is the 40 characters at offsets 2 to 41, so the string needs at least 42
        // characters.
        return answerText_.substring(2, 42);
    }

    public String getISOCode() {
        return answerText_.substring(42, 45);
    }

    public String getResponseCode() {
        return answerText_.substring(1, 2);
    }

    public String getSecurityManagementInformation() {
        return answerText_.substring(45, 95);
    }
}
