/*
 * Lists found devices as "WLT-" plus the mesh address in hex, each with a checkbox whose state is
 * stored on the wltDevice itself so it survives view recycling.
 */
package norbevik.www.kdpro.adapter;

import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.model.bean.wltDevice;

/*
*添加设备页面的设备列表adapter
* */
public class WltAddMeshAdapter extends BaseQuickAdapter<wltDevice, BaseViewHolder> {

    public WltAddMeshAdapter(@Nullable List<wltDevice> data) {
        super(R.layout.layout_adapter_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final wltDevice item) {
        // Mesh address in lower-case hex, padded to two digits: address 5 gives "05", 26 gives
        // "1a", 300 gives "12c".
        String hex = "";
        if (Integer.toString(item.getMeshAddress(), 16).length() == 1) {
            hex = "0" + Integer.toString(item.getMeshAddress(), 16);
        } else {
            hex = "" + Integer.toString(item.getMeshAddress(), 16);
        }
        helper.setText(R.id.device_mac,"WLT-"+hex );//设置设备名称
        //设置选择按钮监听
        helper.setOnCheckedChangeListener(R.id.cb_mesh_choose, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.setChooseOrNo(true);//控件被选中时设置变量为true
                } else {
                    item.setChooseOrNo(false);//控件未被选中时设置变量为false
                }
            }
        });
        //设置控件选中状态
        if (item.isChooseOrNo()) {
            helper.setChecked(R.id.cb_mesh_choose, true);
        } else {
            helper.setChecked(R.id.cb_mesh_choose, false);
        }
    }
}
