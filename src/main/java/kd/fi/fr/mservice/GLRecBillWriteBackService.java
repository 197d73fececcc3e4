package kd.fi.fr.mservice;

import java.util.List;
import java.util.Map;

import kd.bos.entity.operate.result.OperationResult;

/**
 * Writes the amounts that downstream bills received back to GL receipt bills.
 */
public interface GLRecBillWriteBackService {
    OperationResult writeBackRecAmount(List<Map<String, Object>> paramList);
}
