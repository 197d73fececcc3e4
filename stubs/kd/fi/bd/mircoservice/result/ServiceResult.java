/* Stands in for the basedata microservice helpers, which no registry serves: a service's answer, sent as JSON. */
package kd.fi.bd.mircoservice.result;

import com.alibaba.fastjson.JSON;

/**
 * Success flag starts true; error code, message and data join it in the JSON output.
 */
public class ServiceResult<T> {
    private boolean success = true;
    private String errorCode;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }
}
