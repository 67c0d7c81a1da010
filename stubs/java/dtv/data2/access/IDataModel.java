/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.data2.access;

/** A data object with named extended properties beside its fields. */
public interface IDataModel {

    /** @return the text property, or null */
    String getStringProperty(String argName);

    /** Sets a text property. */
    void setStringProperty(String argName, String argValue);

    /** @return the boolean property, or false */
    boolean getBooleanProperty(String argName);

    /** @return the boolean property, or argDefault when it isn't set */
    boolean getBooleanProperty(String argName, boolean argDefault);

    /** Sets a boolean property. */
    void setBooleanProperty(String argName, boolean argValue);

    /** Removes a property. */
    void deleteProperty(String argName);
}
