/*
 * Lists scan results in a RecyclerView: BaseQuickAdapter inflates R.layout.adapter_bluetooth for
 * each row and calls convert with that row's BluetoothBean, which fills the name, MAC and info
 * text views.
 */
package norbevik.www.kdpro.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.model.bean.BluetoothBean;

/*
*蓝牙搜索页面的设备列表adapter
* */
public class WltBluetoothAdapter extends BaseQuickAdapter<BluetoothBean, BaseViewHolder> {

    public WltBluetoothAdapter(@Nullable List<BluetoothBean> data) {
        super(R.layout.adapter_bluetooth, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothBean item) {
        // A row tap reaches the item-child click listener.
        helper.addOnClickListener(R.id.contentView);
        helper.setText(R.id.bluetooth_name, item.getName());
        helper.setText(R.id.bluetooth_mac, item.getMac());
        // The rssi view shows info, which already holds the RSSI as text, so no number is
        // formatted here.
        helper.setText(R.id.bluetooth_rssi, item.getInfo());
    }
}
