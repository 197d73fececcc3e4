/* Stands in for the basedata microservice helpers, which no registry serves: turns an exception into a failed ServiceResult. */
package kd.fi.bd.mircoservice.exception;

import kd.bos.exception.KDException;
import kd.fi.bd.mircoservice.result.ServiceResult;

public class BizExceptionUtils {
    public static void handle(Exception e, ServiceResult<?> result) {
        result.setSuccess(false);
        result.setMessage(e.getMessage());
        if (e instanceof KDException) {
            result.setErrorCode(((KDException) e).getErrorCode().getCode());
        }
    }
}
