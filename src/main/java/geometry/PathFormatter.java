/*
 * Shortens a file path for display by keeping its trailing segments.
 */
package geometry;

import java.io.File;

public final class PathFormatter {
    public static String shortenPath(File file) {
        String[] split = file.getPath().split("/");
        if (split == null || split.length == 0) {
            return file.getName();
        }
        StringBuilder sb = new StringBuilder();
        // Segments are prepended starting from the last one while the text is at most 45 chars and
        // would stay under 54. The first segment that fails adds ".../" and stops the loop. An
        // absolute path that fits keeps its leading slash through the empty first segment.
        for (int length = split.length - 1; length >= 0; length--) {
            String str = split[length];
            if (sb.length() == 0) {
                sb.append(str);
            } else if (sb.length() <= 45 && sb.length() + str.length() < 45 * 1.2d) {
                sb.insert(0, "/");
                sb.insert(0, str);
            } else {
                sb.insert(0, ".../");
                break;
            }
        }
        return sb.toString();
    }
}
