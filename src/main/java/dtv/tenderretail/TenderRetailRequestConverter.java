package dtv.tenderretail;

import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.impl.AbstractRequestConverter;
import dtv.tenderretail.request.AbstractTRRequest;
import dtv.util.ObjectUtils;

/**
 * Used to convert an AbstractTRRequest to the message String that will be sent to its server
 * by TenderRetailCommunicator.
 * 
 */
public class TenderRetailRequestConverter
    extends AbstractRequestConverter {

  @Override
  protected Object convertRequestImpl(IAuthRequest argAuthRequest) {
    if (argAuthRequest instanceof AbstractTRRequest) {
      AbstractTRRequest trRequest = (AbstractTRRequest)argAuthRequest;
      return trRequest.getRequestString();
    }
    throw new IllegalArgumentException(ObjectUtils.getClassNameFromObject(argAuthRequest));
  }
}
