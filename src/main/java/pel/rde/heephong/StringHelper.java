/*
 * String helpers that derive sound and image names by substituting fixed patterns in directory and
 * name strings.
 */
package pel.rde.heephong;

public class StringHelper {

    static String categoryOnDir(String dir) {
        // For example, "menu_zh_1.png" becomes "menu_on_zh_1.png"; "_zh_" must be present, because
        // index -1 makes substring throw.
        int index = dir.lastIndexOf("_zh_");
        String replace = dir.substring(index);
        String tmpString = dir.replace(replace, "_on" + replace);
        return tmpString;
    }

    static String getCategory(String name) {
        String tmpString = name.replaceFirst("aac_menu_", "");
        int index = tmpString.indexOf("_");
        return tmpString.substring(0, index);
    }

    static String getCNSound(String dir) {
        // replaceAll takes a regex, so the dot matches any character: "dog.wav" gives
        // "dog_cn.wav".
        String tmpString = dir.replaceAll(".wav", "_cn.wav");
        return tmpString;
    }

    static String getCNSound_Custom(String dir) {
        String tmpString = dir.replaceAll(".amr", "_cn.amr");
        return tmpString;
    }

    static String getTWSound_Custom(String dir) {
        String tmpString = dir.replaceAll("_cn.amr", ".amr");
        return tmpString;
    }

    static boolean isCNSound(String dir) {
        return dir.indexOf("_cn.amr") != -1;
    }
}
