package kd.fi.fr.business.helper;

import java.util.stream.Collectors;

import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;

/**
 * Reads what an OperationResult reports.
 */
public class OperationResultHelper {

    /**
     * The result's error messages, joined by a space.
     */
    public static String getFailResultMsg(OperationResult operationResult) {
        return operationResult.getAllErrorInfo().stream().map(OperateErrorInfo::getMessage).collect(Collectors.joining(" "));
    }
}
