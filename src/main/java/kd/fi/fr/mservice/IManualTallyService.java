package kd.fi.fr.mservice;

/**
 * Manual tally bill services that answer in JSON.
 */
public interface IManualTallyService {
    String existsCashFlowData(String jsonParams);
}
