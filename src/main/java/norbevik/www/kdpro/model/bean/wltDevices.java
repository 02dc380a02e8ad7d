/*
 * Shared store of wltDevice entries that adds lookups by mesh address.
 */
package norbevik.www.kdpro.model.bean;

public class wltDevices extends DataStorageImpl<wltDevice> {
    private static wltDevices mThis;
    private wltDevices(){
        super();
    }

    /**
     * Creates the store on the first call and returns that same one on every later call.
     */
    public static wltDevices getInstance(){
        if (mThis==null) {
            mThis = new wltDevices();
        }
        return mThis;
    }

    public boolean contains(int meshAddress){
        // Locks the store, then searches under key "meshAddress" with the int boxed.
        synchronized (this){
            return contains("meshAddress",meshAddress);
        }
    }

    public wltDevice getByMeshAddress(int meshAddress){
        synchronized (this){
            return get("meshAddress",meshAddress);
        }
    }

}
