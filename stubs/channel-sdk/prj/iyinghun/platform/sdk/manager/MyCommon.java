/*
 * Stand-in for the channel SDK's MyCommon, which the game ships beside this SDK
 * and no registry serves. It holds only what this SDK calls.
 */
package prj.iyinghun.platform.sdk.manager;

public class MyCommon {

    /**
     * Compares two dotted versions part by part as numbers; a missing part counts as 0.
     *
     * @return below, at or above zero as version1 is lower, equal or higher
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return Integer.compare(part1, part2);
            }
        }
        return 0;
    }
}
