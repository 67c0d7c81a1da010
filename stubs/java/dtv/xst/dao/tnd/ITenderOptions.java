/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.tnd;

/** The options of a tender. */
public interface ITenderOptions {

    /** @return the code of the auth method that authorizes the tender */
    String getAuthMethodCode();

    /** Sets the auth method code. */
    void setAuthMethodCode(String argValue);

    /** @return true when the customer signs for the tender */
    boolean getCustomerSignatureRequired();

    /** Sets whether the customer signs for the tender. */
    void setCustomerSignatureRequired(boolean argValue);
}
