/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.data2.access;

/** Reads and writes one named text property of a data object. */
public class StringDataPropertyAccessor<T extends IDataModel> {

    private final String propertyName_;

    /**
     * @param argType the data object type
     * @param argPropertyName the property name
     */
    public StringDataPropertyAccessor(Class<T> argType, String argPropertyName) {
        propertyName_ = argPropertyName;
    }

    /** @return the property of the object, or null */
    public String getValue(T argObject) {
        return argObject.getStringProperty(propertyName_);
    }

    /** Sets the property of the object. */
    public void setValue(T argObject, String argValue) {
        argObject.setStringProperty(propertyName_, argValue);
    }
}
