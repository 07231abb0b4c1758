package holder;

/**
 * Unlike IntHolder, size is mutable after construction.
 */
public class SizedHolder {
    public int size;

    public SizedHolder(int size, float height) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
