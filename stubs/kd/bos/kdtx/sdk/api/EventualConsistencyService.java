/* Stands in for the host platform: a step of an eventual-consistency transaction. */
package kd.bos.kdtx.sdk.api;

import kd.bos.kdtx.common.invoke.DtxResponse;

public abstract class EventualConsistencyService {
    public abstract DtxResponse execute(Object dtxParam, Object context) throws Exception;
}
