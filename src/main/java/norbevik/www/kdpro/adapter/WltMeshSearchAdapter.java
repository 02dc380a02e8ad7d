/*
 * Lists mesh networks by name and reports taps on the row body, the edit icon and the delete icon
 * as child clicks, leaving the owner to tell them apart by view id.
 */
package norbevik.www.kdpro.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.model.bean.MeshSearchBean;

public class WltMeshSearchAdapter extends BaseQuickAdapter<MeshSearchBean, BaseViewHolder> {

    public WltMeshSearchAdapter(@Nullable List<MeshSearchBean> data) {
        super(R.layout.adapter_mesh_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeshSearchBean item) {
        helper.addOnClickListener(R.id.contentView);
        helper.setText(R.id.bluetooth_name,item.getMeshName());
        helper.addOnClickListener(R.id.im_edit);
        helper.addOnClickListener(R.id.im_delete);
    }
}
