/*
 * A plain holder with no checks on ranges. Every field starts at 0, so a frame whose type is never
 * set reads as one for a chosen desk.
 */
package norbevik.www.kdpro.model.bean;

/**
 * One queued group frame: meshAddress is the desk's mesh address, type 0 for a chosen desk and 1
 * for the others, count the number of desks.
 */
public class MessageType {

    private int meshAddress;
    private int type;
    /**
     * count carries the desk total with each frame, so every queued frame repeats it.
     */
    private int count;

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
