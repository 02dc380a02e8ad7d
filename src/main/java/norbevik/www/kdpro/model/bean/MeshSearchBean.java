/*
 * Holds one mesh scan result (a MAC, a mesh name and a separate real mesh name) and treats two
 * results as the same by mesh name alone.
 */
package norbevik.www.kdpro.model.bean;

public class MeshSearchBean {

    private String mac;
    private String meshName;
    private String realMeshName;

    public String getRealMeshName() {
        return realMeshName;
    }

    public void setRealMeshName(String realMeshName) {
        this.realMeshName = realMeshName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    /**
     * Equal when meshName matches ignoring case, whatever mac or realMeshName hold; if this
     * object's meshName is null and obj is a MeshSearchBean, the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;
        if (obj instanceof MeshSearchBean) {
            MeshSearchBean scanningMesh = (MeshSearchBean) obj;
            isEquals = this.meshName.equalsIgnoreCase(scanningMesh.getMeshName());

        }
        return isEquals;
    }
}
