/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.xst.dao.trl.IAuthorizableLineItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

/** The configured auth methods: their processes and the requests they take. */
@Singleton
public class AuthFactory {

    private final Map<String, IAuthProcess> processes_ = new HashMap<>();
    private final Map<String, Class<? extends IAuthRequest>> requestTypes_ = new HashMap<>();
    private final List<IAuthRequest> routingListeners_ = new ArrayList<>();

    /**
     * Configures an auth method.
     *
     * @param argProcess the process, named by its auth method code
     * @param argRequestType the request class for its tender lines, with a constructor taking
     *        the request type, the line and the tender usage
     */
    public void addAuthMethod(IAuthProcess argProcess, Class<? extends IAuthRequest> argRequestType) {
        processes_.put(argProcess.getAuthMethodCode(), argProcess);
        requestTypes_.put(argProcess.getAuthMethodCode(), argRequestType);
    }

    /** @return the process of the auth method, or null */
    public IAuthProcess getAuthProcess(String argAuthMethodCode) {
        return processes_.get(argAuthMethodCode);
    }

    /** @return a new request of the auth method for the line */
    public IAuthRequest makeAuthRequest(String argAuthMethodCode, AuthRequestType argType,
            IAuthorizableLineItem argLine, TenderUsageCodeType argUsage) {
        try {
            return requestTypes_.get(argAuthMethodCode).getConstructor(AuthRequestType.class,
                    IAuthorizableLineItem.class, TenderUsageCodeType.class).newInstance(argType, argLine, argUsage);
        } catch (InvocationTargetException ex) {
            throw new IllegalStateException(ex.getCause());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("no request type for " + argAuthMethodCode, ex);
        }
    }

    /** Adds a request to those that hear the events the host routes to requests. */
    public void addRoutingListener(IAuthRequest argRequest) {
        routingListeners_.add(argRequest);
    }
}
