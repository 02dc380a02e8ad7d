/*
 * Telink light-library strategy whose start and stop hooks do nothing and which passes each posted
 * command straight to mCallback.
 */
package norbevik.www.kdpro.model.bean;

import com.telink.bluetooth.light.AdvanceStrategy;

public class MySampleAdvanceStrategy extends AdvanceStrategy {

    public static final String TAG = "AdvanceStrategy";

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
    @Override

    public boolean postCommand(byte command, int dstAddress, byte[] params, int index, Object tag, boolean force, boolean waitRsp) {
        // Returns false when mCallback is null, otherwise the callback's answer; waitRsp is not
        // passed on.
        return mCallback != null && mCallback.onCommandSampled(command, dstAddress, params, tag,index,force);
    }
}
