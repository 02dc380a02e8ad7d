/*
 * Draws one histogram bar per HealthBean, scaled to its cols divided by the largest cols found in
 * the constructor, and animates it up from zero height over one second each time a row is bound.
 */
package norbevik.www.kdpro.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.model.bean.HealthBean;

/*
*健康报文界面的直方图表adapter
*/
public class HealthRecordAdapter extends BaseQuickAdapter<HealthBean, BaseViewHolder> {

    /**
     * Pivot Y in pixels for the scale, so bars rise from this offset and it must match the bottom
     * of the bar image.
     */
    private int height = 400;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private float maxCols = 1.0F;

    public void setMaxCols(float maxCols) {
        this.maxCols = maxCols;
    }

    public HealthRecordAdapter(@Nullable List<HealthBean> data) {
        super(R.layout.health_item_adapter, data);
        for (HealthBean datum : data) {
            if (datum.getCols() != 0 && datum.getCols() > maxCols) {
                maxCols = datum.getCols();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthBean item) {
        helper.setText(R.id.name, item.getTime());//设置直方图的底部时间
        helper.setImageResource(R.id.img, R.drawable.bg_histogram);//设置直方图的图片
        ImageView imageView = (ImageView) helper.getView(R.id.img);
        imageView.setPivotX(0.0f);
        imageView.setPivotY(height);//设置直方图缩放的基点
        // 1 + (cols - maxCols) / maxCols equals cols / maxCols: cols 30 with maxCols 60 ends at
        // scale 0.5, and the largest value ends at 1.
        ObjectAnimator histogram = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0F, 1.0f + ((item.getCols() - maxCols) / maxCols));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(histogram);//设置动画
        animatorSet.setDuration(1000L);
        animatorSet.start();//开启动画
    }
}
