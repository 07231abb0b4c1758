package holder;

/**
 * Unlike IntHolder, index is mutable after construction.
 */
public class SizedHolder {
    public int index;

    public SizedHolder(int index, float percent) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
