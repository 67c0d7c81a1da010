/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

/** A field the operator filled for an authorization. */
public interface IAuthInfoField {

    /** @return what was entered */
    Object getValue();
}
