package dtv.tenderretail.response;

/**
 * Reads fixed character positions. All getters need at least 95 characters, and position 0 is
 * unused.
 */
public class TRAnswer {
    private final String s_;

    public TRAnswer(String argString) {
        s_ = argString;
    }

    public String getDisplayLineText() {
        return s_.substring(2, 42);
    }

    public String getISOCode() {
        return s_.substring(42, 45);
    }

    public String getResponseCode() {
        return s_.substring(1, 2);
    }

    public String getSecurityManagementInformation() {
        return s_.substring(45, 95);
    }
}
