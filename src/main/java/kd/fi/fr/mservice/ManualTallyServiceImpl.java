/*
 * Answers, as a JSON string, whether any manual tally bill exists for a given tally company and
 * period with cashfloworicurrency equal to "1". existsCashFlowData validates the JSON into a DTO,
 * and doExistsCashFlowData runs the existence query. The Boolean, or the error, goes into a
 * ServiceResult that is serialized, logged and returned.
 */
package kd.fi.fr.mservice;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.mircoservice.exception.BizExceptionUtils;
import kd.fi.bd.mircoservice.result.ServiceResult;
import kd.fi.fr.mircoservice.pojo.dto.ExistsCashFlowDataDTO;
import kd.fi.fr.mircoservice.validator.ManualTallyValidator;

public class ManualTallyServiceImpl implements IManualTallyService {

    private static Log logger = LogFactory.getLog(ManualTallyServiceImpl.class);

    /**
     * Judge bill exists or not by tally company and tally period data.
     */
    @Override
    public String existsCashFlowData(String jsonParams) {
        logInfo("existsCashFlowData accept request,params:" + jsonParams);
        ServiceResult<Boolean> result = new ServiceResult<>();
        // Any exception from validation or from the query is handed to BizExceptionUtils.handle
        // together with result, and result is then serialized below.
        try {
            // params validate and transfer
            ExistsCashFlowDataDTO dto = ManualTallyValidator.validateExistsCashFlowDataAndTransferDTO(jsonParams);
            // service process
            Boolean isExisted = doExistsCashFlowData(dto);
            result.setData(isExisted);
        } catch (Exception e) {
            // handle exception
            BizExceptionUtils.handle(e, result);
        }
        // return json string
        String jsonResult = result.toJSONString();
        logInfo("existsCashFlowData service result:" + jsonResult);
        return jsonResult;
    }

    /**
     * Business processing.
     */
    private boolean doExistsCashFlowData(ExistsCashFlowDataDTO existsCashFlowDataDTO){
        // All three filters are combined, so a bill must match the company, the period and the
        // cashfloworicurrency value at once.
        List<QFilter> qFilters = new ArrayList<>(10);
        qFilters.add(new QFilter("tallycompany_id", "=", existsCashFlowDataDTO.getOrgId()));
        qFilters.add(new QFilter("period_id", "=", existsCashFlowDataDTO.getPeriodId()));
        qFilters.add(new QFilter("cashfloworicurrency", "=", "1"));

        // Only existence is returned, so the answer is the same whether one bill or many match.
        return QueryServiceHelper.exists("fr_manualtallybill", qFilters.toArray(new QFilter[qFilters.size()]));
    }

    /**
     * Log output info
     */
    private void logInfo(String log) {
        // Each logging helper checks its level first, so nothing is written when that level is
        // disabled.
        if (logger.isInfoEnabled()) {
            logger.info(log);
        }
    }

    /**
     * Log output error
     */
    private void logError(String log){
        if (logger.isErrorEnabled()) {
            logger.error(log);
        }
    }

    /**
     * Log output debug
     */
    private void logDebug(String log){
        if (logger.isDebugEnabled()) {
            logger.debug(log);
        }
    }

}
