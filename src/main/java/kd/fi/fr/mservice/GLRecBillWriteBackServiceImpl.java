/*
 * Writes received amounts back to general-ledger receipt bills, either through a direct call with
 * a list of parameter maps or as a step of an eventual-consistency transaction through execute.
 * Both paths end in writeBackRecAmount, which rejects a null or empty list and otherwise hands the
 * list to GLRecBillWriteBackTask. execute turns a failed OperationResult into a thrown
 * KDBizException.
 */
package kd.fi.fr.mservice;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.kdtx.common.invoke.CommonDtxResponse;
import kd.bos.kdtx.common.invoke.DtxResponse;
import kd.bos.kdtx.sdk.api.EventualConsistencyService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.fr.business.helper.OperationResultHelper;
import kd.fi.fr.business.writeback.GLRecBillWriteBackTask;

public class GLRecBillWriteBackServiceImpl extends EventualConsistencyService implements GLRecBillWriteBackService {
    private static final Log log = LogFactory.getLog(GLRecBillWriteBackServiceImpl.class);

    @Override
    public OperationResult writeBackRecAmount(List<Map<String, Object>> paramList) {
        // A null or empty list never reaches the task: it is logged and rejected with a
        // KDException carrying the error code fi.fr.GLRecBillWriteBack_0.
        if (paramList != null && paramList.size() != 0) {
            GLRecBillWriteBackTask writeBackTask = new GLRecBillWriteBackTask(paramList);
            return writeBackTask.writeBackRecAmount();
        } else {
            log.error(GLRecBillWriteBackServiceImpl.class + ".writeBackRecAmount() exception, paramList = " + paramList);
            ErrorCode code = new ErrorCode("fi.fr.GLRecBillWriteBack_0",ResManager.loadKDString("接口入参异常", "GLRecBillWriteBackServiceImpl_0", "fi-fr-mservice", new Object[0]));
            throw new KDException(code, new Object[]{ResManager.loadKDString("下游单据反写总账收款单出现异常。", "GLRecBillWriteBackServiceImpl_1", "fi-fr-mservice", new Object[0])});
        }
    }

    @Override
    public DtxResponse execute(Object dtxParam, Object context) throws Exception {
        if (dtxParam instanceof CommonParam){
            CommonParam commonParam = (CommonParam) dtxParam;
            // The list is read from the "param" key; if that key is absent, the null reaches
            // writeBackRecAmount and raises its KDException.
            List<Map<String, Object>> params = (List<Map<String, Object>>) commonParam.get("param");
            OperationResult operationResult = writeBackRecAmount(params);
            if (operationResult.isSuccess()) {
                return new CommonDtxResponse();
            } else {
                String failResultMsg = OperationResultHelper.getFailResultMsg(operationResult);
                throw new KDBizException(failResultMsg);
            }
        }else {
            return new CommonDtxResponse();
        }
    }
}
