/*
 * Binds each left drawer row to a string resource id from the list and to the icon at the same
 * position in a fixed table; taps on the row layout come back to the owner as child clicks.
 */
package norbevik.www.kdpro.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norbevik.www.kdpro.R;

/*
*左侧菜单栏的adapter
* */
public class DrawerLeftAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Icon i belongs to row i, so with eight entries a list longer than eight would index past the
     * end in convert.
     */
    private int[] mIcons = new int[]{
            R.drawable.icon_save,R.drawable.icon_name,R.drawable.icon_name,R.drawable.icon_memory,R.drawable.icon_switch,
            R.drawable.icon_desk,R.drawable.icon_gyroscope,R.drawable.icon_lock};

    public DrawerLeftAdapter(@Nullable List<Integer> data) {
        super(R.layout.drawer_left_adapter, data);
    }
    @Override
    protected void convert(final BaseViewHolder helper, Integer item) {
        helper.addOnClickListener(R.id.linear);//给控件添加点击事件
        helper.setText(R.id.tv_title,item);//设置菜单文本
        helper.setImageResource(R.id.im,mIcons[helper.getAdapterPosition()]);//设置菜单图片
    }
}
