/*
 * Wraps a Tender Retail answer, receipt information and receipt text lines in an authorization
 * response. The constructor marks the response successful only when the receipt information
 * reports success. markAuthLogEntry then copies each receipt information value into the auth log
 * entry, some through setters and the rest through TenderRetailConstants keys.
 */
package dtv.tenderretail.response;

import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.impl.event.AbstractAuthResponse;
import dtv.tenderretail.TenderRetailConstants;
import dtv.xst.dao.ttr.ITenderAuthLog;

import java.util.ArrayList;
import java.util.List;

public class TRAuthResponse extends AbstractAuthResponse {


    /**
     * Inner class that pairs one receipt line with the response it came from; it also keeps an
     * explicit parent reference.
     */
    public class TRReceiptText {
        private TRAuthResponse parent_;
        private String trReceiptText_;

        public TRReceiptText(TRAuthResponse argParent, String argReceiptText) {
            parent_ = argParent;
            trReceiptText_ = argReceiptText;
        }

        /** Access parent */
        public TRAuthResponse getParent() {
            return parent_;
        }

        /** Access the receiptText_ property. */
        public String getReceiptText() {
            return trReceiptText_;
        }
    }

    private final TRAnswer answer_;
    private final TRReceiptInfo receiptInfo_;
    /**
     * Stays null when no receipt lines, or an empty array, are passed in.
     */
    private TRReceiptText[] receiptText_;
    
    

    /**
     * @param argOriginalRequest
     * @param argAnswer
     * @param argReceiptInfo
     * @param argReceiptText
     */
    public TRAuthResponse(IAuthRequest argOriginalRequest,
            TRAnswer argAnswer,
            TRReceiptInfo argReceiptInfo,
            String[] argReceiptText) {
        // Only the original request is passed to the superclass, and the first and third arguments
        // are null.
        super(null, argOriginalRequest, null);
        answer_ = argAnswer;
        receiptInfo_ = argReceiptInfo;
        setReceiptText(argReceiptText);

        // Check for success
        if (argReceiptInfo.isSuccess()) {
            setSuccess(true);
        }
    }
    
    /** Access the answer_ property. */
    public TRAnswer getAnswer() {
        return answer_;
    }


    /** Access the receiptInfo_ property. */
    public TRReceiptInfo getReceiptInfo() {
        return receiptInfo_;
    }


    /** Access the receiptText_ property. */
    public TRReceiptText[] getReceiptText() {
        return receiptText_;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void markAuthLogEntry(ITenderAuthLog argLogEntry) {
        // The superclass marks the entry first, and the values below are then added on top of it.
        super.markAuthLogEntry(argLogEntry);

        // With no receipt information only the superclass marking is applied.
        if (receiptInfo_ != null) {
            argLogEntry.setApprovalCode(receiptInfo_.getAuthorizationNumber());
            argLogEntry.setCustomerName(receiptInfo_.getCustomerName());
            argLogEntry.setReferenceNumber(receiptInfo_.getReferenceNumber());

            // The values with no setter on ITenderAuthLog are stored through the
            // TenderRetailConstants keys.
            TenderRetailConstants.AUTH_ACCOUNT_TYPE.setValue(argLogEntry, receiptInfo_.getAccountType());
            TenderRetailConstants.AUTH_BASE24_CODE.setValue(argLogEntry, receiptInfo_.getBase24Code());
            TenderRetailConstants.AUTH_CARD_TYPE.setValue(argLogEntry, receiptInfo_.getCardType());
            TenderRetailConstants.AUTH_DISPLAY_LINE.setValue(argLogEntry, receiptInfo_.getDisplayLine());
            TenderRetailConstants.AUTH_HOST.setValue(argLogEntry, receiptInfo_.getHost());
            TenderRetailConstants.AUTH_HOST_DATE.setValue(argLogEntry, receiptInfo_.getDate());
            TenderRetailConstants.AUTH_HOST_TIME.setValue(argLogEntry, receiptInfo_.getTime());
            TenderRetailConstants.AUTH_ISO_CODE.setValue(argLogEntry, receiptInfo_.getIsoCode());
            TenderRetailConstants.AUTH_LANGUAGE.setValue(argLogEntry, receiptInfo_.getLanguage());
            TenderRetailConstants.AUTH_MERCHANT_ID.setValue(argLogEntry, receiptInfo_.getMerchantId());
            TenderRetailConstants.AUTH_OPERATOR_ID.setValue(argLogEntry, receiptInfo_.getOperatorId());
            TenderRetailConstants.AUTH_PROMO_CODE.setValue(argLogEntry, receiptInfo_.getPromoCode());
            TenderRetailConstants.AUTH_PSDATA.setValue(argLogEntry, receiptInfo_.getPsdData());
            TenderRetailConstants.AUTH_RECEIPT_LINE.setValue(argLogEntry, receiptInfo_.getReceiptLine());
            TenderRetailConstants.AUTH_SEQ_NUMBER.setValue(argLogEntry, receiptInfo_.getSequenceNumber());
            TenderRetailConstants.AUTH_TERMINAL_ID.setValue(argLogEntry, receiptInfo_.getTerminal());
            TenderRetailConstants.AUTH_REQUEST_TYPE.setValue(argLogEntry, receiptInfo_.getRequestType());
        }
    }
    
    

    /**
     * Process the receipt text as an array of strings. Each entry of the array
     * becomes one receipt text line.
     * 
     * @param argReceiptText      Array of receipt text values.
     */
    private void setReceiptText(String[] argReceiptText) {
        // Null or empty input leaves receiptText_ unset, not empty.
        if (argReceiptText != null && argReceiptText.length > 0) {
            List<TRReceiptText> list = new ArrayList<TRReceiptText>();
            for (String rcpt : argReceiptText) {
                // Each input string becomes one entry in the same order: for example {"A","B"}
                // gives two entries whose parent is this response.
                TRReceiptText obj = new TRReceiptText(this, rcpt);
                list.add(obj);
            }
            if (!list.isEmpty()) {
                receiptText_ = list.toArray(new TRReceiptText[list.size()]);
            }
        }
    }
}
