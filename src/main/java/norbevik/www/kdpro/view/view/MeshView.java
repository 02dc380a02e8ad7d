/*
 * Callbacks for a mesh screen: its name, dialogs, adapter refreshes, notification events, and
 * connecting, success or failure.
 */
package norbevik.www.kdpro.view.view;

import com.telink.bluetooth.event.NotificationEvent;

public interface MeshView {
    void onMeshName(String meshName);

    void dialogShow();

    void RefreshAdapter();

    void onNotifyData(NotificationEvent event);

    void onUserAllNotifyData(NotificationEvent event);

    void onConnectFailed();

    void dialogDismiss();

    void onConnecting();

    void onConnectSuccess();

    void onNotifyAdapter();
}
