package dtv.tenderretail;

import dtv.hardware.rcptbuilding.copyrules.AbstractRcptCopyRule;
import dtv.tenderretail.response.TRAuthResponse;

/**
 * Copy text from authorization response to receipt.
 *
 */
public class TenderRetailCopyRule
    extends AbstractRcptCopyRule {

  /** Copy to the receipt whenever the source is a TRAuthResponse with receipt text. */
  @Override
  protected boolean doesRuleApply(Object argSource) {
    if (!(argSource instanceof TRAuthResponse)) {
      return false;
    }
    TRAuthResponse response = (TRAuthResponse)argSource;
    if (response.getReceiptText() == null) {
      return false;
    }
    else if (response.getReceiptText().length == 0) {
      return false;
    }
    return true;
  }
}
