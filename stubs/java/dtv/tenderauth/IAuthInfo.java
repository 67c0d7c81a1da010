/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

/** What the operator entered for a manual authorization. */
public interface IAuthInfo {

    /** @return the fields entered */
    IAuthInfoField[] getInputFields();
}
