/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.data2.access;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Creates data objects. Each is a proxy of its interface whose getters and setters read and write
 * a map; unset primitives read as 0 or false and unset lists as a new empty list. A transaction
 * keeps the lines added to it ({@code addLineItem}), which take its ids, and filters them by class
 * or type code.
 */
public final class DataFactory {

    private DataFactory() {
    }

    /**
     * @param argId the object id, kept as its "ObjectId" field
     * @param argType the data object interface
     * @return a new data object
     */
    public static <T> T createObject(Object argId, Class<T> argType) {
        Handler handler = new Handler(argType);
        handler.fields_.put("ObjectId", argId);
        return argType.cast(Proxy.newProxyInstance(argType.getClassLoader(),
                new Class<?>[] {argType}, handler));
    }

    private static final class Handler implements InvocationHandler {
        private final Class<?> type_;
        private final Map<String, Object> fields_ = new TreeMap<>();
        private final Map<String, Object> properties_ = new TreeMap<>();
        private final List<Object> lines_ = new ArrayList<>();

        Handler(Class<?> argType) {
            type_ = argType;
        }

        @Override
        public Object invoke(Object argProxy, Method argMethod, Object[] argArgs) {
            String name = argMethod.getName();
            int count = argArgs == null ? 0 : argArgs.length;
            switch (name) {
                case "toString":
                    return type_.getSimpleName() + fields_ + (properties_.isEmpty() ? "" : " " + properties_);
                case "hashCode":
                    return System.identityHashCode(argProxy);
                case "equals":
                    return argProxy == argArgs[0];
                case "getStringProperty":
                    return properties_.get(argArgs[0]);
                case "setStringProperty":
                case "setBooleanProperty":
                    properties_.put((String) argArgs[0], argArgs[1]);
                    return null;
                case "getBooleanProperty":
                    Object flag = properties_.get(argArgs[0]);
                    return flag == null ? (count > 1 && (Boolean) argArgs[1]) : (Boolean) flag;
                case "deleteProperty":
                    properties_.remove(argArgs[0]);
                    return null;
                case "addLineItem":
                    lines_.add(argArgs[0]);
                    Handler line = (Handler) Proxy.getInvocationHandler(argArgs[0]);
                    line.fields_.put("ParentTransaction", argProxy);
                    line.fields_.put("RetailTransactionLineItemSequence", lines_.size());
                    for (String key : new String[] {"RetailLocationId", "WorkstationId", "BusinessDate", "TransactionSequence"}) {
                        line.fields_.put(key, fields_.get(key));
                    }
                    return null;
                case "getLineItems":
                    return lines_.stream().filter(((Class<?>) argArgs[0])::isInstance).collect(Collectors.toList());
                case "getLineItemsByTypeCode":
                    return lines_.stream().filter(l -> argArgs[0].equals(
                            ((Handler) Proxy.getInvocationHandler(l)).fields_.get("LineItemTypeCode")))
                            .collect(Collectors.toList());
                default:
                    return accessField(name, argArgs, argMethod.getReturnType());
            }
        }

        private Object accessField(String argName, Object[] argArgs, Class<?> argReturnType) {
            if (argName.startsWith("set") && argArgs != null && argArgs.length == 1) {
                fields_.put(argName.substring(3), argArgs[0]);
                return null;
            }
            String field = argName.substring(argName.startsWith("is") ? 2 : 3);
            Object value = fields_.get(field);
            if (value == null && argReturnType == List.class) {
                value = new ArrayList<>();
                fields_.put(field, value);
            }
            if (value == null && argReturnType.isPrimitive()) {
                return argReturnType == boolean.class ? Boolean.FALSE : defaultNumber(argReturnType);
            }
            return value;
        }

        private static Object defaultNumber(Class<?> argType) {
            if (argType == long.class) {
                return 0L;
            }
            if (argType == int.class) {
                return 0;
            }
            if (argType == char.class) {
                return (char) 0;
            }
            return 0.0;
        }
    }
}
