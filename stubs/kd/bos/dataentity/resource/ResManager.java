/* Stands in for the host platform: resources are not translated, so a text is returned as given. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String projectName, Object... args) {
        return text;
    }
}
