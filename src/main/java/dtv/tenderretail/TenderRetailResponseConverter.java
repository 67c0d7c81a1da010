package dtv.tenderretail;

import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.IAuthResponseConverter;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderretail.response.TRAnswer;
import dtv.tenderretail.response.TRAuthResponse;
import dtv.tenderretail.response.TRReceiptInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class implements the IAuthResponseConverter interface and handles the
 * convert() method to create an IAuthResponse event out of a given TCP response
 * string.
 * 
 */
public class TenderRetailResponseConverter
    implements IAuthResponseConverter {
      private static final Logger logger_ = LogManager.getLogger(TenderRetailResponseConverter.class);
      private static final String ESC = "\u001B";
      private static final String STX = "\u0002";
      private static final String ETX = "\u0003";
      private static final String FS = "\u001C";
      private static final String RESPONSE_HEADER = STX;

      /**
       * Returns an element from an array if it exists. If it is missing from the
       * array, return an empty string. Some responses don't have some fields like
       * promo, so the elements can be missing.
       * 
       * @param argParts
       *          array
       * @param argIndex
       *          to return
       * @return argParts[argIndex] or an empty string
       */
      private static String getPart(String[] argParts, int argIndex) {
        if (argParts.length > argIndex) {
          return argParts[argIndex];
        }
        return "";
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public IAuthResponse convertResponse(Object argResponseObject, IAuthRequest argOriginalRequest) {
        String responseString = (String)argResponseObject;
        if (!responseString.startsWith(RESPONSE_HEADER)) {
          throw new IllegalArgumentException(responseString.substring(0, 10));

        }
        if (!responseString.endsWith(ETX)) {
          throw new IllegalArgumentException(ETX);

        }
        try {
          // strip off the header and the last character.
          responseString = responseString.substring(RESPONSE_HEADER.length(), responseString.length() - 1);
          String[] parts = responseString.split(FS);
          TRAnswer answer = new TRAnswer(getPart(parts, 0));

          TRReceiptInfo receiptInfo = TRReceiptInfo.make(getPart(parts, 2));
          String[] receiptText = getPart(parts, 4).split("\r\n");
          return new TRAuthResponse(argOriginalRequest, answer, receiptInfo, receiptText);

        }
      catch (RuntimeException ex) {
          logger_.warn("" + argResponseObject);
          throw ex;
        }
      }
    }
