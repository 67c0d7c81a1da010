package dtv.tenderretail;

import dtv.tenderauth.event.IAuthResponse;
import dtv.xst.dao.trl.IAuthorizableLineItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holder of the configured {@link ILogEntryHelper}, and default implementation that creates no log entry.
 */
public class LogEntryHelper implements ILogEntryHelper {

    private static final Logger logger_ = LogManager.getLogger(LogEntryHelper.class);

    /**
     * Static key expected to point to the name of the {@link ILogEntryHelper} as a system property.
     */
    public static final String SYSTEM_PROPERTY = LogEntryHelper.class.getName();

    /**
     * Chosen once, when the class loads, from the system property named by SYSTEM_PROPERTY.
     */
    private static ILogEntryHelper INSTANCE;
    static {
        String className = System.getProperty(SYSTEM_PROPERTY);
        // An unset property, an unknown class, or a class that cannot be instantiated all land in
        // the catch. The error is logged and this no-op helper is used instead.
        try {
            @SuppressWarnings("unchecked")
            Class<? extends ILogEntryHelper> clazz = (Class<? extends ILogEntryHelper>) Class.forName(className);
            INSTANCE = clazz.newInstance();
        } catch (Exception ex) {
            logger_.error("CAUGHT EXCEPTION with " + className, ex);
            INSTANCE = new LogEntryHelper();
        }
    }

    public static ILogEntryHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public void persistLogEntry(IAuthorizableLineItem argLineItem, IAuthResponse argResponse) {
        // Warns only for a non-null line; nothing is ever persisted.
        if (argLineItem != null) {
            logger_.warn("default do-nothing implementation -- no log entry will be created");
        }
    }

}
