/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.tnd;

/** A tender the store takes. */
public interface ITender {

    /** @return the tender id */
    String getTenderId();

    /** Sets the tender id. */
    void setTenderId(String argValue);

    /** @return the description */
    String getDescription();

    /** Sets the description. */
    void setDescription(String argValue);

    /** @return the options */
    ITenderOptions getOptions();

    /** Sets the options. */
    void setOptions(ITenderOptions argValue);
}
