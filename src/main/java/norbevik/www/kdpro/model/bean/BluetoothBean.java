/*
 * A plain holder filled from one scan result and read by WltBluetoothAdapter, which shows name,
 * mac and info. bleDevice travels with the row but the adapter never reads it.
 */
package norbevik.www.kdpro.model.bean;

import com.clj.fastble.data.BleDevice;

/**
 * One scan result: name, MAC, info (the RSSI as text) and the scanned device.
 */
public class BluetoothBean {

    private String name;
    private String mac;
    /**
     * Holds already formatted text rather than a number, because it is set straight into a
     * TextView.
     */
    private String info;
    private BleDevice bleDevice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }
}
