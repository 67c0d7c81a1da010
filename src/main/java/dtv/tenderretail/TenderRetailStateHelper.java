package dtv.tenderretail;

import dtv.util.FileUtils;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the SAF and close batch state of Tender Retail in state files.
 * 
 */
public class TenderRetailStateHelper {

  private static final Logger logger_ = LogManager.getLogger(TenderRetailStateHelper.class);

  /** System property to use to override implementation class */
  public static final String SYSTEM_PROPERTY =
      TenderRetailStateHelper.class.getName();

  private static TenderRetailStateHelper INSTANCE;

  private static final String CLOSE_BATCH_STATE_FILE_PATH = "tmp/tenderretail/close.sta";

  private static final String SAF_STATE_FILE_PATH = "tmp/tenderretail/saf.sta";

  /**
   * Get the appropriate instance of a TenderRetailStateHelper based on the
   * System Property. If no instance can be identified, a TenderRetailStateHelper is
   * created and returned.
   * 
   * @return {@link TenderRetailStateHelper} instance
   */
  public static TenderRetailStateHelper getInstance() {
    if (INSTANCE==null) {
      String className = System.getProperty(SYSTEM_PROPERTY);
      try {
        INSTANCE = (TenderRetailStateHelper) Class.forName(className).newInstance();
      }
      catch (Exception ex) {
        INSTANCE = new TenderRetailStateHelper();
      }
    }
    return INSTANCE;
  }

  /**
   * Checks if there are outstanding SAF transactions.
   * 
   * @return true if there are outstanding; otherwise, false.
   */
  public boolean areAnySAFOutstanding() {
    return getState(SAF_STATE_FILE_PATH);
  }

  /**
   * Indicate whether there are outstanding SAF transactions.
   * 
   * @param argValue true if there are outstanding; otherwise, false.
   */
  public void areAnySAFOutstanding(boolean argValue) {
    setState(SAF_STATE_FILE_PATH, argValue);
  }
  
  /**
   * Checks if the last close batch request failed.
   * 
   * @return true if it failed; otherwise, false.
   */
  public boolean getCloseBatchFailed() {
    return getState(CLOSE_BATCH_STATE_FILE_PATH);
  }

  /**
   * Indicates result of close request.
   * 
   * @param argValue true if there close batch failed; otherwise, false.
   */
  public void setCloseBatchFailed(boolean argValue) {
    setState(CLOSE_BATCH_STATE_FILE_PATH, argValue);
  }

  private boolean getState(String argFileName) {
    File file = new File(argFileName);
    if (file.exists()) {
      try {
        String contents = FileUtils.loadFile(file);
        return Boolean.valueOf(contents);
      }
      catch (Exception ex) {
        logger_.error("CAUGHT EXCEPTION", ex);
        return false;
      }
    }
    else {
      return false;
    }
  }

  private void setState(String argFileName, boolean argValue) {
    try {
      File file = new File(argFileName);
      file.getParentFile().mkdirs();
      FileUtils.writeFile(file, Boolean.valueOf(argValue).toString());
    }
    catch (Exception ex) {
      logger_.error("CAUGHT EXCEPTION", ex);
    }
  }
}
