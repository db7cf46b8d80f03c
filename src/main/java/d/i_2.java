package d;

public final class i_2 extends f.d_2 {
    public final a_2 a;

    /**
     * Stores the value as given in final field a, with no null check.
     */
    public i_2(a_2 value) {
        a = value;
    }
}
