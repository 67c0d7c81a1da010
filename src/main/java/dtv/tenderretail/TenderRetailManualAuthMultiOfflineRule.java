package dtv.tenderretail;

import dtv.hardware.rcptbuilding.copyrules.AbstractRcptCopyRule;
import dtv.xst.dao.trl.IRetailTransaction;

/**
 * Pseudo-copyrule implementation that applies when the source object is an
 * {@link IRetailTransaction} instance flagged as containing an offline tender
 * authorization in the "manual" state. The flag is cleared when the rule
 * applies, so it applies only once per flagging.
 *
 */
public class TenderRetailManualAuthMultiOfflineRule extends AbstractRcptCopyRule {

  @Override
  protected boolean doesRuleApply(Object argSource) {
    if (argSource instanceof IRetailTransaction) {
      IRetailTransaction tran = (IRetailTransaction)argSource;
      if (tran.getBooleanProperty("MANUAL_AUTH_MULTI_OFFLINE")) {
        tran.setBooleanProperty("MANUAL_AUTH_MULTI_OFFLINE", false);
        return true;
      }
    }
    return false;
  }

}
