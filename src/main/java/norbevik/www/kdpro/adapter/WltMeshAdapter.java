/*
 * Shows each desk as "DESK-" with its one-based place in the list, its reported height in
 * millimetres, and a fault icon when it is offline; taps on the send and right views come back as
 * child clicks.
 */
package norbevik.www.kdpro.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telink.bluetooth.light.ConnectionStatus;

import java.util.List;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.model.bean.wltDevice;

/*
*桌子列表页面的桌子列表adapter
* */
public class WltMeshAdapter extends BaseQuickAdapter<wltDevice, BaseViewHolder> {

    /**
     * The list passed in, used in convert to number each row by its position in it.
     */
    private List<wltDevice> dataList;

    public WltMeshAdapter(@Nullable List<wltDevice> data) {
        super(R.layout.device_item, data);
        dataList=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final wltDevice item) {
        helper.addOnClickListener(R.id.btn_send);
        helper.addOnClickListener(R.id.right);
        //获取mesh address
        String hex = "";
        if (Integer.toString(item.getMeshAddress(), 16).length() == 1) {
            hex = "0" + Integer.toString(item.getMeshAddress(), 16);
        } else {
            hex = "" + Integer.toString(item.getMeshAddress(), 16);
        }
        //设置设备名称
        helper.setText(R.id.device_mac, "DESK-"+(dataList.indexOf(item)+1));
        //设置device status
        if(item.getHeight()==0xffff){
            helper.setText(R.id.device_status,"");
        }else{
            helper.setText(R.id.device_status, item.getHeight()+"mm");
        }
        if(item.getStatus()== ConnectionStatus.OFFLINE){
            helper.setVisible(R.id.im_fault,true);
        }else{
            helper.setVisible(R.id.im_fault,false);
        }
        helper.addOnClickListener(R.id.right);
    }
}
