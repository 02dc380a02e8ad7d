// Stand-in for the mesh SDK's command strategy (plain replacement, not the SDK): every command the light service
// sends goes through the registered (default) strategy, which hands it on to its callback to go out on the mesh.
package com.telink.bluetooth.light;

public abstract class AdvanceStrategy {

    private static AdvanceStrategy sDefault;

    protected Callback mCallback;

    /**
     * Null until setDefault is called, unlike the SDK, which falls back to its own built-in
     * default strategy.
     */
    public static AdvanceStrategy getDefault() {
        return sDefault;
    }

    public static void setDefault(AdvanceStrategy strategy) {
        if (sDefault != null) {
            sDefault.onStop();
        }
        sDefault = strategy;
        strategy.onStart();
    }

    public void setOnCommandSampledListener(Callback callback) {
        this.mCallback = callback;
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean postCommand(byte command, int dstAddress, byte[] params, int index, Object tag,
                                        boolean force, boolean waitRsp);

    public interface Callback {
        boolean onCommandSampled(byte opcode, int address, byte[] params, Object tag, int delay, boolean force);
    }
}
