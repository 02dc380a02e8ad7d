/*
 * Mutable state of one mesh node. meshAddress and status are public and set directly, while height
 * and the chosen flag go through setters.
 */
package norbevik.www.kdpro.model.bean;

import com.telink.bluetooth.light.ConnectionStatus;

/**
 * One desk in the mesh. height 0xFFFF means no height is known.
 */
public class wltDevice {

    public int meshAddress;
    public ConnectionStatus status;
    /**
     * Stays unknown until setHeight is called with a reported value.
     */
    private int height = 0xFFFF;
    private boolean chooseOrNo;

    /**
     * Called after status is set: a desk gone offline no longer has a known height.
     */
    public void updateStatus() {
        // Only OFFLINE resets height, and other statuses keep the last value. A desk that went
        // offline therefore shows 0xFFFF after it returns, until setHeight runs again.
        if (status == ConnectionStatus.OFFLINE) {
            height = 0xFFFF;
        }
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public ConnectionStatus getStatus() {
        return status;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isChooseOrNo() {
        return chooseOrNo;
    }

    public void setChooseOrNo(boolean chooseOrNo) {
        this.chooseOrNo = chooseOrNo;
    }
}
