/*
 * Combines two directions in one contract. It holds the commands a mesh view issues: connect,
 * send, create, start, stop, destroy, name lookup and set mesh. It also holds the events reported
 * back: connection state, notifications, the mesh name, and dialog and adapter updates.
 */
package norbevik.www.kdpro.presenter.presenter;

import com.telink.bluetooth.event.NotificationEvent;

import norbevik.www.kdpro.model.bean.Mesh;

public interface MeshPresenter {

    void sendAllData(String data);
    void sendData(int address, String data);
    void toConnect();
    void onConnectSuccess();
    void onConnectFailed();
    void onConnecting();
    void onNotifyData(NotificationEvent event) ;
    void stopMesh();
    void destroyMesh();
    void create();
    void getMeshName();
    void onMeshName(String meshName);
    void onstart();
    void onNotifyAdapter();
    void dialogShow();
    void dialogDismiss();
    void RefreshAdapter();
    void onUserAllNotify(NotificationEvent event);

    void setMesh(Mesh mesh);

}
