/*
 * Binds each right drawer row's title to the string resource id held in the list and reports taps
 * on the row layout as child clicks; unlike the left drawer, rows have no icon.
 */
package norbevik.www.kdpro.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norbevik.www.kdpro.R;

/*
*右侧菜单的adapter
* */
public class DrawerRightAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public DrawerRightAdapter(@Nullable List<Integer> data) {
        super(R.layout.drawer_right_adapter, data);
    }
    @Override
    protected void convert(final BaseViewHolder helper, final Integer item) {
        helper.addOnClickListener(R.id.linear);//设置点击事件
        helper.setText(R.id.tv_title,item);//设置菜单的文本
    }

}
