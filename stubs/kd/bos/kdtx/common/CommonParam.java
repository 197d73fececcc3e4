/* Stands in for the host platform: a transaction step's parameters, a map that the caller fills. */
package kd.bos.kdtx.common;

import java.util.HashMap;

public class CommonParam extends HashMap<String, Object> {
}
