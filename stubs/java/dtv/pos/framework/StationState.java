/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.framework;

import dtv.i18n.IFormattable;
import dtv.tenderauth.event.IAuthStatusListener;

import javax.inject.Singleton;

/** The state of this workstation; its status line is the console. */
@Singleton
public class StationState implements IAuthStatusListener {

    private long workstationId_ = 1;
    private boolean trainingMode_;

    /** @return the workstation number */
    public long getWorkstationId() {
        return workstationId_;
    }

    /** Sets the workstation number. */
    public void setWorkstationId(long argValue) {
        workstationId_ = argValue;
    }

    /** @return true in training mode */
    public boolean isTrainingMode() {
        return trainingMode_;
    }

    /** Turns training mode on or off. */
    public void setTrainingMode(boolean argValue) {
        trainingMode_ = argValue;
    }

    /** Shows the progress on the status line. */
    @Override
    public void statusChanged(IFormattable argMessage, int argPercent) {
        System.out.println("status: " + argMessage + " (" + argPercent + "%)");
    }
}
