// Stand-in for the unserved PhotoEditor library: the emoji list for the picker. Written from this project's calls only.
package ja.burhanrashid52.photoeditor;

import android.content.Context;

import java.util.ArrayList;

/**
 * Emoji source. The list is built from whole Unicode blocks: emoticons, animals and transport.
 */
public class l {
    private static final int[][] BLOCKS = {{0x1F600, 0x1F64F}, {0x1F400, 0x1F43E}, {0x1F680, 0x1F6C5}};

    /** Returns every emoji of BLOCKS as a string, in code point order. */
    public static ArrayList<String> a(Context context) {
        ArrayList<String> emoji = new ArrayList<>();
        for (int[] block : BLOCKS) {
            for (int codePoint = block[0]; codePoint <= block[1]; codePoint++) {
                emoji.add(new String(Character.toChars(codePoint)));
            }
        }
        return emoji;
    }
}
