/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.hardware.types;

/** Devices that enter data. */
public enum HardwareType {
    /** The keyboard. */
    KEYBOARD,
    /** The magnetic stripe reader. */
    MSR;

    /** @return the name of the device type */
    public String getName() {
        return name();
    }
}
