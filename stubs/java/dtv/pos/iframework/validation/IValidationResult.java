/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.iframework.validation;

import dtv.i18n.IFormattable;

/** The result of a check. */
public interface IValidationResult {

    /** @return true when the check passed */
    boolean isValid();

    /** @return why it failed, or null */
    IFormattable getMessage();
}
