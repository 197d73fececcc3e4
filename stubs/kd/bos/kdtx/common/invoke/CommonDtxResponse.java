/* Stands in for the host platform: the plain answer of a transaction step that went through. */
package kd.bos.kdtx.common.invoke;

public class CommonDtxResponse implements DtxResponse {
}
