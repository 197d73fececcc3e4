package kd.fi.fr.mservice;

import java.util.Map;
import java.util.Set;

/**
 * Looks up the accounting-dimension values of manual tally bill entries.
 */
public interface ManualTallyDataService {
    Map<Long, Map<String, Object>> getEntryAsstact(Set<Long> entryid);

    Map<Long, Map<String, Object>> getEntryMainAsstact(Set<Long> entryid);
}
