/*
 * Defines shared static accessors for string properties kept under keys prefixed "TR::". They come
 * in two parallel groups of seventeen: one typed to ICreditDebitTenderLineItem and one typed to
 * ITenderAuthLog. Each ITenderAuthLog accessor has the AUTH_ prefix and uses exactly the same key
 * string as the line-item accessor with the same base name. So one key names the same value on a
 * tender line item and on an auth log record. The fields are static and final, so each instance is
 * built once when the class loads and is then shared by every caller.
 */
package dtv.tenderretail;

import dtv.data2.access.StringDataPropertyAccessor;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;
import dtv.xst.dao.ttr.ITenderAuthLog;

/**
 * Constants used by Tender Retail.
 * 
 */
public class TenderRetailConstants {

  /**
   * First of the line-item group. Its key "TR::ACCOUNT_TYPE" is repeated by AUTH_ACCOUNT_TYPE, so
   * a change to one key string has to be made to its twin to keep the pair matched.
   */
  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> ACCOUNT_TYPE = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::ACCOUNT_TYPE");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> BASE24_CODE = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::BASE24_CODE");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> CARD_TYPE = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::CARD_TYPE");

  /**
   * HOST_DATE and HOST_TIME are two separate string keys rather than one combined value, each with
   * its own AUTH_ twin.
   */
  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> HOST_DATE = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::HOST_DATE");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> HOST_TIME = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::HOST_TIME");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> DISPLAY_LINE = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::DISPLAY_LINE");

  /**
   * The key "TR::HOST" is a separate key from "TR::HOST_DATE" and "TR::HOST_TIME", even though
   * they share the same start.
   */
  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> HOST = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::HOST");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> ISO_CODE = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::ISO_CODE");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> LANGUAGE = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::LANGUAGE");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> MERCHANT_ID = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::MERCHANT_ID");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> OPERATOR_ID = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::OPERATOR_ID");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> PROMO_CODE = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::PROMO_CODE");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> PSDATA = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::PSDATA");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> RECEIPT_LINE = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::RECEIPT_LINE");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> SEQ_NUMBER = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::SEQ_NUMBER");

  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> TERMINAL_ID = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::TERMINAL_ID");

  /**
   * Last line-item accessor; this group runs from ACCOUNT_TYPE down to here, and the AUTH_ group
   * below follows the same order.
   */
  public static final StringDataPropertyAccessor<ICreditDebitTenderLineItem> REQUEST_TYPE = new StringDataPropertyAccessor<ICreditDebitTenderLineItem>(ICreditDebitTenderLineItem.class, "TR::REQUEST_TYPE");

  /**
   * First of the ITenderAuthLog group. Only the type argument, the class argument and the AUTH_
   * prefix set these fields apart from the line-item fields above; the key strings are identical.
   */
  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_ACCOUNT_TYPE = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::ACCOUNT_TYPE");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_BASE24_CODE = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::BASE24_CODE");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_CARD_TYPE = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::CARD_TYPE");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_HOST_DATE = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::HOST_DATE");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_HOST_TIME = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::HOST_TIME");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_DISPLAY_LINE = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::DISPLAY_LINE");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_HOST = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::HOST");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_ISO_CODE = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::ISO_CODE");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_LANGUAGE = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::LANGUAGE");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_MERCHANT_ID = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::MERCHANT_ID");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_OPERATOR_ID = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::OPERATOR_ID");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_PROMO_CODE = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::PROMO_CODE");

  /**
   * Pairs with PSDATA on the line item and uses the same key, "TR::PSDATA".
   */
  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_PSDATA = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::PSDATA");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_RECEIPT_LINE = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::RECEIPT_LINE");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_SEQ_NUMBER = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::SEQ_NUMBER");

  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_TERMINAL_ID = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::TERMINAL_ID");

  /**
   * Last auth log accessor, the twin of REQUEST_TYPE. Adding a new key means adding a field to
   * both groups with the same key string, so the two stay in step.
   */
  public static final StringDataPropertyAccessor<ITenderAuthLog> AUTH_REQUEST_TYPE = new StringDataPropertyAccessor<ITenderAuthLog>(ITenderAuthLog.class, "TR::REQUEST_TYPE");

}
