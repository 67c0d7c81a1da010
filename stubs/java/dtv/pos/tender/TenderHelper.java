/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.tender;

import dtv.xst.dao.tnd.ITender;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

/** The tenders the store takes. */
@Singleton
public class TenderHelper {

    private final Map<String, ITender> tenders_ = new LinkedHashMap<>();

    /** Adds a tender. */
    public void addTender(ITender argTender) {
        tenders_.put(argTender.getTenderId(), argTender);
    }

    /** @return the tender of the id, or argDefault when there is none */
    public ITender getTender(String argTenderId, ITender argDefault) {
        return tenders_.getOrDefault(argTenderId, argDefault);
    }

    /** @return all the tenders */
    public List<ITender> getAllTenders() {
        return new ArrayList<>(tenders_.values());
    }
}
