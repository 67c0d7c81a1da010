package dtv.tenderretail.request;

import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.tenderauth.AuthRequestType;
import dtv.tenderretail.type.MiscTranType;
import dtv.util.StringUtils;
import dtv.xst.dao.trl.IAuthorizableLineItem;
import dtv.xst.dao.ttr.ICheckTenderLineItem;
import dtv.xst.dao.ttr.IIdentityVerification;

import java.util.Date;

/**
 * An {@code AbstractTRRequest} which represents a request for
 * authorization of a check tender line item.
 */
public class TRCheckRequest
    extends AbstractTRRequest {

    /** Identity type code of a driver's licence. */
    public static final String DRIVERS_LICENSE = "DRIVERS_LICENSE";

    /**
     * Creates an instance of {@code TRCheckRequest} using the supplied
     * parameters. All parameters must be non-{@code null}. The creation of the
     * request data occurs at this time so any changes to state data after this
     * constructor will not be included.
     *
     * @param argType
     *            the AuthRequestType associated with this request.
     * @param argTenderLine
     *            IAuthorizableLineItem object assumed to be a check tender
     *            line item.
     * @param argTenderUsageCode
     *            TenderUsageCodeType for this request.
     */
    public TRCheckRequest(AuthRequestType argType,
            IAuthorizableLineItem argTenderLine,
            TenderUsageCodeType argTenderUsageCode) {

        // The base constructor runs first and takes the tender from the line. The cast below
        // assumes a check line and throws otherwise.
        super(argType, argTenderLine, argTenderUsageCode);

        ICheckTenderLineItem checkLine = (ICheckTenderLineItem) argTenderLine;

        IIdentityVerification dl = getDriverLicenseIdentityVerification(checkLine);

        // Every field is written once, here. Later changes to the line are not reflected in the
        // request string.
        setType(MiscTranType.CHECK_VERIFICATION);
        setSubtype("1");
        setTerminalId(getTerminalId(argTenderLine));

        String dataType;
        // The order sets priority: a driver's license identity wins, then a swiped entry, then
        // MICR data, else "1". An empty entry method counts as not swiped and is logged.
        if (dl != null) {
            dataType = "0";
        } else if (isCardSwiped(checkLine.getEntryMethodCode())) {
            dataType = "2";
        } else if (!StringUtils.isEmpty(checkLine.getMicrData())) {
            dataType = "3";
        } else {
            dataType = "1";
        }
        setDataType(dataType);

        // Without a license, the state and number fields are written as spaces.
        String dlState = "";
        if (dl != null) {
            dlState = dl.getIssuingAuthority();
        }
        setDlState(dlState);
        // A null birth date gives eight spaces.
        setCustomerBirthDate(checkLine.getCustomerBirthDate());
        setMicrData(checkLine.getMicrData());

        String dlNumber = "";
        if (dl != null) {
            dlNumber = dl.getIdNumber();
        }
        setDlNumber(dlNumber);
        setCheckAccountNumber(checkLine.getCheckAccountNumber());
        setCheckSequenceNumber(checkLine.getCheckSequenceNumber());
        setBankId(checkLine.getBankId());
    }

    /**
     * Sets the credit card data The data (Swiped card info or credit card
     * number) captured from the card (Manual capture)
     *
     * @param argCreditCardData
     *            - Track II
     */
    @Override
    public void setCreditCardData(String argCreditCardData) {
        // Only delegates, keeping the base field positions 3-42 and 43-46.
        super.setCreditCardData(argCreditCardData);
    }

    /**
     * Sets the expiration date on the card.
     *
     * @param argCreditCardExpiration
     *            Expiration date
     */
    @Override
    public void setCreditCardExpirationDate(String argCreditCardExpiration) {
        super.setCreditCardExpirationDate(argCreditCardExpiration);
    }

    /**
     * Sets the processor code field of the request.
     *
     * @param argValue -
     *            String data for the processor code.
     */
    public void setProcessor(String argValue) {
        setField(94, 1, argValue);
    }

    /**
     * Returns the identity verification of the check line that is a driver's licence.
     *
     * @param argCheckLine
     *            the check tender line item
     * @return the driver's licence verification, or {@code null} when the line has none
     */
    private IIdentityVerification getDriverLicenseIdentityVerification(ICheckTenderLineItem argCheckLine) {
        for (IIdentityVerification verification : argCheckLine.getIdentityVerifications()) {
            if (DRIVERS_LICENSE.equals(verification.getIdTypeCode())) {
                return verification;
            }
        }
        return null;
    }

    /**
     * Check layout: processor 94, data type 95, state 96-97, birth date 98-105, MICR 106-141,
     * license number 142-165, account 166-180, sequence 181-186, bank id 187-196. A fully built
     * request is 197 characters long.
     */
    private void setBankId(String argValue) {
        setField(187, 10, argValue);
    }

    private void setCheckAccountNumber(String argValue) {
        setField(166, 15, argValue);
    }

    private void setCheckSequenceNumber(String argValue) {
        setField(181, 6, argValue);
    }

    private void setCustomerBirthDate(Date argValue) {
        setField(98, 8, argValue);
    }

    private void setDataType(String argValue) {
        setField(95, 1, argValue);
    }

    private void setDlNumber(String argValue) {
        setField(142, 24, argValue);
    }

    private void setDlState(String argValue) {
        setField(96, 2, argValue);
    }

    private void setMicrData(String argValue) {
        setField(106, 36, argValue);
    }
}
