package app.input;

import A0.t_2;

/**
 * Wraps one long code; equality, hashing and text depend only on that code.
 */
public final class a_2 {
    public static final int n;
    public static final long b;
    public static final long c;
    public static final long d;
    public static final long e;
    public static final long f;
    public static final long g;
    public static final long h;
    public static final long i;
    public static final long j;
    public static final long k;
    public static final long l;
    public static final long m;
    public final long a;

    static {
        // Only the results kept in b through m are stored; every other q2.d_2.e and t_2.I result
        // is discarded. The calls run once, in the order written, when the class loads.
        n = 0;
        q2.d_2.e(0);
        q2.d_2.e(1);
        q2.d_2.e(2);
        q2.d_2.e(3);
        b = q2.d_2.e(4);
        t_2.I(259, 260, 261, 262, 263);
        t_2.I(280, 281, 282, 283, 5);
        q2.d_2.e(6);
        c = q2.d_2.e(19);
        d = q2.d_2.e(20);
        e = q2.d_2.e(21);
        f = q2.d_2.e(22);
        g = q2.d_2.e(23);
        t_2.I(268, 269, 270, 271, 24);
        t_2.I(25, 26, 27, 28, 7);
        t_2.I(8, 9, 10, 11, 12);
        t_2.I(13, 14, 15, 16, 81);
        t_2.I(69, 17, 70, 18, 29);
        t_2.I(30, 31, 32, 33, 34);
        t_2.I(35, 36, 37, 38, 39);
        t_2.I(40, 41, 42, 43, 44);
        t_2.I(45, 46, 47, 48, 49);
        t_2.I(50, 51, 52, 53, 54);
        t_2.I(55, 56, 57, 58, 59);
        q2.d_2.e(60);
        h = q2.d_2.e(61);
        q2.d_2.e(62);
        q2.d_2.e(63);
        q2.d_2.e(64);
        q2.d_2.e(65);
        i = q2.d_2.e(66);
        q2.d_2.e(67);
        q2.d_2.e(112);
        j = q2.d_2.e(111);
        t_2.I(113, 114, 115, 116, 117);
        t_2.I(118, 119, 120, 121, 122);
        t_2.I(123, 124, 277, 278, 279);
        t_2.I(68, 71, 72, 76, 73);
        t_2.I(74, 75, 77, 78, 79);
        q2.d_2.e(80);
        q2.d_2.e(82);
        q2.d_2.e(83);
        q2.d_2.e(84);
        k = q2.d_2.e(92);
        l = q2.d_2.e(93);
        t_2.I(94, 95, 96, 97, 98);
        t_2.I(99, 100, 101, 102, 103);
        t_2.I(104, 105, 106, 107, 108);
        t_2.I(109, 110, 188, 189, 190);
        t_2.I(191, 192, 193, 194, 195);
        t_2.I(196, 197, 198, 199, 200);
        t_2.I(201, 202, 203, 125, 131);
        t_2.I(132, 133, 134, 135, 136);
        t_2.I(137, 138, 139, 140, 141);
        t_2.I(142, 143, 144, 145, 146);
        t_2.I(147, 148, 149, 150, 151);
        t_2.I(152, 153, 154, 155, 156);
        q2.d_2.e(157);
        q2.d_2.e(158);
        q2.d_2.e(159);
        m = q2.d_2.e(160);
        t_2.I(161, 162, 163, 126, 127);
        t_2.I(85, 86, 130, 87, 88);
        t_2.I(89, 90, 128, 222, 129);
        t_2.I(226, 272, 273, 274, 275);
        t_2.I(91, 164, 165, 166, 167);
        t_2.I(168, 169, 170, 171, 172);
        t_2.I(173, 174, 175, 176, 177);
        t_2.I(178, 179, 180, 181, 182);
        t_2.I(183, 184, 185, 186, 187);
        t_2.I(204, 205, 206, 207, 208);
        t_2.I(209, 210, 211, 212, 213);
        t_2.I(214, 215, 216, 217, 218);
        t_2.I(219, 220, 221, 223, 224);
        t_2.I(276, 225, 229, 230, 231);
        t_2.I(232, 233, 234, 235, 236);
        t_2.I(237, 238, 239, 240, 241);
        t_2.I(242, 243, 244, 245, 246);
        t_2.I(247, 248, 249, 250, 251);
        t_2.I(252, 253, 254, 255, 256);
        t_2.I(257, 258, 264, 265, 266);
        t_2.I(267, 284, 285, 286, 287);
        q2.d_2.e(288);
    }

    /**
     * No range check: any long is accepted as the code.
     */
    public a_2(long code) {
        a = code;
    }

    /**
     * Compares two raw codes directly, without wrapping them in a_2.
     */
    public static final boolean a(long first, long second) {
        return first == second;
    }

    @Override
    public final boolean equals(Object o) {
        // Any argument that is not an a_2, including null, gives false.
        boolean isKey = o instanceof a_2;
        boolean result = false;
        if (isKey) {
            long otherCode = ((a_2) o).a;
            if (a == otherCode) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does; for example (1L << 32)
        // | 1 hashes to 0.
        long code = a;
        return (int) (code ^ code >>> 32);
    }

    @Override
    public final String toString() {
        // Prints the raw number, for example "Key code: 4" for code 4.
        return "Key code: " + a;
    }
}
