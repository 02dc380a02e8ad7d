/*
 * Connects a mesh screen to MeshModelImpl in both directions. The view's commands go to the model:
 * create, start, connect, send to one address or to all, read the mesh name, set the mesh, stop
 * and destroy. The model's reports go to the MeshView: connection state, notification events, the
 * mesh name, adapter refreshes, and requests to show or dismiss a dialog. The class holds only the
 * two references, adds no logic, and enforces no order among these calls.
 */
package norbevik.www.kdpro.presenter.impl;

import android.content.Context;

import com.telink.bluetooth.event.NotificationEvent;

import norbevik.www.kdpro.model.bean.Mesh;
import norbevik.www.kdpro.model.impl.MeshModelImpl;
import norbevik.www.kdpro.presenter.presenter.MeshPresenter;
import norbevik.www.kdpro.view.view.MeshView;

public class MeshPresentImpl implements MeshPresenter {

    private MeshView mMeshView;
    private MeshModelImpl mMeshModel;

    public MeshPresentImpl(MeshView mMeshView, Context context) {
        this.mMeshView = mMeshView;
        // The model takes this presenter first and the Context second, the reverse of this
        // constructor's argument order.
        this.mMeshModel = new MeshModelImpl(this,context);
    }

    @Override
    public void sendAllData(String hex) {
        mMeshModel.sendAllData(hex);

    }

    @Override
    public void sendData(int address, String hex) {
        // address selects a single target, whereas sendAllData sends its hex with no address at
        // all.
        mMeshModel.sendData(address,hex);
    }

    @Override
    public void toConnect() {
        // The interface calls this toConnect, while the model's method is connect.
        mMeshModel.connect();

    }

    @Override
    public void onConnectSuccess() {
        mMeshView.onConnectSuccess();
    }

    @Override
    public void onConnectFailed() {
        mMeshView.onConnectFailed();

    }

    @Override
    public void onConnecting() {
        mMeshView.onConnecting();
    }

    @Override
    public void onNotifyData(NotificationEvent event) {
        mMeshView.onNotifyData(event);
    }

    @Override
    public void stopMesh() {
        mMeshModel.stopMesh();
    }

    @Override
    public void destroyMesh() {
        mMeshModel.destroyMesh();
    }

    @Override
    public void create() {
        mMeshModel.create();
    }

    @Override
    public void getMeshName() {
        mMeshModel.getMeshName();
    }

    @Override
    public void onMeshName(String meshName) {
        mMeshView.onMeshName(meshName);
    }

    @Override
    public void onstart() {
        mMeshModel.onstart();
    }

    @Override
    public void onNotifyAdapter() {
        mMeshView.onNotifyAdapter();
    }

    @Override
    public void dialogShow() {
        mMeshView.dialogShow();
    }

    @Override
    public void dialogDismiss() {
        mMeshView.dialogDismiss();
    }

    @Override
    public void RefreshAdapter() {
        mMeshView.RefreshAdapter();
    }

    @Override
    public void onUserAllNotify(NotificationEvent event) {
        // The event goes to the view's onUserAllNotifyData, a separate path from the one
        // onNotifyData uses.
        mMeshView.onUserAllNotifyData(event);
    }

    @Override
    public void setMesh(Mesh mesh) {
        // The Mesh object is handed to the model as is.
        mMeshModel.setMesh(mesh);
    }
}
