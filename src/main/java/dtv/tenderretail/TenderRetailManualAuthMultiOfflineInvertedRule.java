package dtv.tenderretail;

import dtv.hardware.rcptbuilding.copyrules.AbstractRcptCopyRule;
import dtv.xst.dao.trl.IRetailTransaction;

/**
 * Pseudo-copyrule implementation that does NO receipt copying when the
 * transaction is flagged as containing an offline tender authorization in the
 * "manual" state.
 * 
 */
public class TenderRetailManualAuthMultiOfflineInvertedRule extends AbstractRcptCopyRule {

  @Override
  protected boolean doesRuleApply(Object argSource) {
    if (argSource instanceof IRetailTransaction) {
      IRetailTransaction tran = (IRetailTransaction) argSource;
      if ( ! tran.getBooleanProperty("MANUAL_AUTH_MULTI_OFFLINE")) {
        return true;
      }
    }
    return false;
  }

}
