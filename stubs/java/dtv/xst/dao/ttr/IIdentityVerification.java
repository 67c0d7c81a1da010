/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.ttr;

/** An identity document shown with a check. */
public interface IIdentityVerification {

    /** @return the document type code */
    String getIdTypeCode();

    /** Sets the document type code. */
    void setIdTypeCode(String argValue);

    /** @return the document number */
    String getIdNumber();

    /** Sets the document number. */
    void setIdNumber(String argValue);

    /** @return who issued the document, e.g. a state */
    String getIssuingAuthority();

    /** Sets who issued the document. */
    void setIssuingAuthority(String argValue);
}
