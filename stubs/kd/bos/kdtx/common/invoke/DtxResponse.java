/* Stands in for the host platform: what a transaction step answers. */
package kd.bos.kdtx.common.invoke;

public interface DtxResponse {
}
