// Stand-in for the mesh SDK's auto-connect parameters (plain replacement, not the SDK): the mesh to log in to.
package com.telink.bluetooth.light;

public class LeAutoConnectParameters extends Parameters {

    private String meshName;
    private String password;
    private boolean autoEnableNotification;

    public LeAutoConnectParameters setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public LeAutoConnectParameters setPassword(String password) {
        this.password = password;
        return this;
    }

    public LeAutoConnectParameters autoEnableNotification(boolean enable) {
        this.autoEnableNotification = enable;
        return this;
    }

    public String getMeshName() {
        return meshName;
    }

    public String getPassword() {
        return password;
    }

    public boolean isAutoEnableNotification() {
        return autoEnableNotification;
    }
}
