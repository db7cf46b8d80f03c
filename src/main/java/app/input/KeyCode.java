/*
 * Holds named key constants, filled once from Key_androidKt.Key when the class loads, plus a small
 * wrapper around one long code. The static block calls Key for a long list of native codes, one at
 * a time or five at a time through KeyBatch.create. It keeps only the results assigned to the
 * named long fields. An instance compares, hashes and prints only its code. codesEqual lets
 * callers compare a raw code against a named constant such as BACK without building a KeyCode.
 */
package app.input;

import androidx.compose.ui.input.key.Key_androidKt;

/**
 * Wraps one long code; equality, hashing and text depend only on that code.
 */
public final class KeyCode {
    /**
     * Unlike the long constants, this is a plain int set to 0 directly, not taken from a Key call.
     */
    public static final int UNKNOWN;
    public static final long BACK;
    public static final long DPAD_UP;
    public static final long DPAD_DOWN;
    public static final long DPAD_LEFT;
    public static final long DPAD_RIGHT;
    public static final long DPAD_CENTER;
    public static final long TAB;
    public static final long ENTER;
    public static final long ESCAPE;
    public static final long PAGE_UP;
    public static final long PAGE_DOWN;
    public static final long NUMPAD_ENTER;
    /**
     * The only instance state. It is final, so a KeyCode never changes after construction.
     */
    public final long code;

    static {
        // Only the results kept in BACK through NUMPAD_ENTER are stored; every other Key and
        // KeyBatch.create result is discarded. The calls run once, in the order written, when the
        // class loads.
        UNKNOWN = 0;
        // Reading any static field for the first time triggers this block. If a Key call threw
        // here, class loading would fail and KeyCode could not be used.
        Key_androidKt.Key(0);
        Key_androidKt.Key(1);
        Key_androidKt.Key(2);
        Key_androidKt.Key(3);
        // Each named field takes the return value of Key, so its number is whatever Key builds
        // from the native code passed in.
        BACK = Key_androidKt.Key(4);
        // KeyBatch.create makes five Key calls in argument order and returns nothing, so lines
        // like this store no value.
        KeyBatch.create(259, 260, 261, 262, 263);
        KeyBatch.create(280, 281, 282, 283, 5);
        Key_androidKt.Key(6);
        DPAD_UP = Key_androidKt.Key(19);
        DPAD_DOWN = Key_androidKt.Key(20);
        DPAD_LEFT = Key_androidKt.Key(21);
        DPAD_RIGHT = Key_androidKt.Key(22);
        DPAD_CENTER = Key_androidKt.Key(23);
        KeyBatch.create(268, 269, 270, 271, 24);
        KeyBatch.create(25, 26, 27, 28, 7);
        KeyBatch.create(8, 9, 10, 11, 12);
        KeyBatch.create(13, 14, 15, 16, 81);
        KeyBatch.create(69, 17, 70, 18, 29);
        KeyBatch.create(30, 31, 32, 33, 34);
        KeyBatch.create(35, 36, 37, 38, 39);
        KeyBatch.create(40, 41, 42, 43, 44);
        KeyBatch.create(45, 46, 47, 48, 49);
        KeyBatch.create(50, 51, 52, 53, 54);
        KeyBatch.create(55, 56, 57, 58, 59);
        Key_androidKt.Key(60);
        TAB = Key_androidKt.Key(61);
        Key_androidKt.Key(62);
        Key_androidKt.Key(63);
        Key_androidKt.Key(64);
        Key_androidKt.Key(65);
        ENTER = Key_androidKt.Key(66);
        Key_androidKt.Key(67);
        Key_androidKt.Key(112);
        ESCAPE = Key_androidKt.Key(111);
        KeyBatch.create(113, 114, 115, 116, 117);
        KeyBatch.create(118, 119, 120, 121, 122);
        KeyBatch.create(123, 124, 277, 278, 279);
        KeyBatch.create(68, 71, 72, 76, 73);
        KeyBatch.create(74, 75, 77, 78, 79);
        Key_androidKt.Key(80);
        Key_androidKt.Key(82);
        Key_androidKt.Key(83);
        Key_androidKt.Key(84);
        PAGE_UP = Key_androidKt.Key(92);
        PAGE_DOWN = Key_androidKt.Key(93);
        KeyBatch.create(94, 95, 96, 97, 98);
        KeyBatch.create(99, 100, 101, 102, 103);
        KeyBatch.create(104, 105, 106, 107, 108);
        KeyBatch.create(109, 110, 188, 189, 190);
        KeyBatch.create(191, 192, 193, 194, 195);
        KeyBatch.create(196, 197, 198, 199, 200);
        KeyBatch.create(201, 202, 203, 125, 131);
        KeyBatch.create(132, 133, 134, 135, 136);
        KeyBatch.create(137, 138, 139, 140, 141);
        KeyBatch.create(142, 143, 144, 145, 146);
        KeyBatch.create(147, 148, 149, 150, 151);
        KeyBatch.create(152, 153, 154, 155, 156);
        Key_androidKt.Key(157);
        Key_androidKt.Key(158);
        Key_androidKt.Key(159);
        NUMPAD_ENTER = Key_androidKt.Key(160);
        KeyBatch.create(161, 162, 163, 126, 127);
        KeyBatch.create(85, 86, 130, 87, 88);
        KeyBatch.create(89, 90, 128, 222, 129);
        KeyBatch.create(226, 272, 273, 274, 275);
        KeyBatch.create(91, 164, 165, 166, 167);
        KeyBatch.create(168, 169, 170, 171, 172);
        KeyBatch.create(173, 174, 175, 176, 177);
        KeyBatch.create(178, 179, 180, 181, 182);
        KeyBatch.create(183, 184, 185, 186, 187);
        KeyBatch.create(204, 205, 206, 207, 208);
        KeyBatch.create(209, 210, 211, 212, 213);
        KeyBatch.create(214, 215, 216, 217, 218);
        KeyBatch.create(219, 220, 221, 223, 224);
        KeyBatch.create(276, 225, 229, 230, 231);
        KeyBatch.create(232, 233, 234, 235, 236);
        KeyBatch.create(237, 238, 239, 240, 241);
        KeyBatch.create(242, 243, 244, 245, 246);
        KeyBatch.create(247, 248, 249, 250, 251);
        KeyBatch.create(252, 253, 254, 255, 256);
        KeyBatch.create(257, 258, 264, 265, 266);
        KeyBatch.create(267, 284, 285, 286, 287);
        Key_androidKt.Key(288);
    }

    /**
     * No range check: any long is accepted as the code.
     */
    public KeyCode(long code) {
        this.code = code;
    }

    /**
     * Compares two raw codes directly, without wrapping them in KeyCode.
     */
    public static final boolean codesEqual(long first, long second) {
        // Gives the same answer as new KeyCode(first).equals(new KeyCode(second)) without
        // allocating two objects.
        return first == second;
    }

    @Override
    public final boolean equals(Object o) {
        // Any argument that is not a KeyCode, including null, gives false.
        boolean isKey = o instanceof KeyCode;
        boolean result = false;
        if (isKey) {
            long otherCode = ((KeyCode) o).code;
            if (code == otherCode) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does; for example (1L << 32)
        // | 1 hashes to 0.
        long code = this.code;
        // Shift binds tighter than xor, so this is code ^ (code >>> 32). For code 4 the high half
        // is 0 and the hash is 4. For -1 both halves are all ones, so the hash is 0. Equal codes
        // always give equal hashes, which matches equals.
        return (int) (code ^ code >>> 32);
    }

    @Override
    public final String toString() {
        // Prints the raw number, for example "Key code: 4" for code 4.
        return "Key code: " + code;
    }
}
