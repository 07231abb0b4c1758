/*
 * Wrapper for one int that is fixed at construction.
 */
package holder;

public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
