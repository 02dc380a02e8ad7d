/*
 * Draws a horizontally scrollable bar chart of HealthBean values above a baseline, with each bar's
 * time label under the axis and its value above the bar. setHealthBeanList asks for a re-measure,
 * and onMeasure sizes the view to one slot per item, with onePageDisplay slots filling one visible
 * width, and records mMaxScrollx, the overflow beyond the offered width. onDraw then moves the
 * origin to the baseline and draws the axis line and the bars from the fields set in onMeasure, so
 * a measure pass must run before drawing. Colors, sizes and scale come from the CoordinateView
 * styleable attributes or from the setters.
 */
package norbevik.www.kdpro.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.List;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.model.bean.HealthBean;

public class CoordinateView extends View{
    /**
     * Divisor for the slot width in onMeasure and drawRect, so it must not be zero.
     */
    private int onePageDisplay=5;//一屏展示柱状图的数量

    private int mWidth;//自定义空间的宽
    private int mHeight;//自定义空间的高
    private int coordinateColor=Color.BLACK;//坐标轴颜色
    private Paint mCoordinatePaint;//画坐标轴的画笔
    private int horizontalTextColor=Color.BLACK;//横坐标颜色 默认黑色
    private Paint mTextPaint;//画文字的画笔
    private Paint mRectPaint;//画矩形的画笔
    private int rectColor=Color.BLACK;//柱状图的颜色 默认黑色
    /**
     * Set in onMeasure as mHeight minus bottomTextSize; bar heights are scaled against it.
     */
    int verticalCoordinateSize;//纵坐标实际占用控件像素
    private int verticalCoordinateMaxScale=480;//默认纵坐标最大刻度为480
    private int verticalCoordinateMaxAmount=4; //默认分4个刻度值
    private int leftTextSize =30;//左边文字的大小
    private String verticalCoordinateText="cals";//默认纵坐标文字
    private int bottomTextSize=50;//默认横坐标文字的大小
    private boolean calsOrTime=true;//默认为卡路里 false 为时间
    private List<HealthBean> healthBeanList;//数据源
    /**
     * Content width minus the offered width, set in onMeasure; drawCoordinate also uses it to
     * lengthen the axis line.
     */
    private int mMaxScrollx=0;//最大可滚动宽度
    private int rectSpace=30;//矩形之间的间隔
    /**
     * Used only as a margin taken off the exact height in onMeasure, not as an x position.
     */
    private int startX=10;//默认起始坐标

    public CoordinateView(Context context) {
        this(context,null);
    }

    public CoordinateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * initPaint must run before initAttrs, which sets colors and text size on the paints that
     * initPaint creates.
     */
    public CoordinateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each getter below falls back to the field's initializer when the attribute is absent
        // from the layout or theme.
        TypedArray tya=context.getTheme().obtainStyledAttributes(attrs, R.styleable.CoordinateView,defStyleAttr,0);
        onePageDisplay=tya.getInt(R.styleable.CoordinateView_onePageDisplay,onePageDisplay);
        verticalCoordinateMaxScale=tya.getInt(R.styleable.CoordinateView_verticalCoordinateMaxScale,verticalCoordinateMaxScale);
        verticalCoordinateMaxAmount=tya.getInt(R.styleable.CoordinateView_verticalCoordinateMaxAmount,verticalCoordinateMaxAmount);
        coordinateColor=tya.getColor(R.styleable.CoordinateView_coordinateColor,coordinateColor);
        horizontalTextColor=tya.getColor(R.styleable.CoordinateView_horizontalTextColor,horizontalTextColor);
        // getString takes no default and returns null for an absent attribute, hence the check
        // below.
        verticalCoordinateText=tya.getString(R.styleable.CoordinateView_verticalCoordinateText);
        // getDimension gives pixels as a float; the cast drops the fraction.
        leftTextSize=(int)tya.getDimension(R.styleable.CoordinateView_leftTextSize,leftTextSize);
        bottomTextSize=(int)tya.getDimension(R.styleable.CoordinateView_bottomTextSize,bottomTextSize);
        calsOrTime=tya.getBoolean(R.styleable.CoordinateView_calsOrTime,true);
        if (verticalCoordinateText==null){
            verticalCoordinateText="cals";
        }
        rectColor=tya.getColor(R.styleable.CoordinateView_rectColor,rectColor);
        mRectPaint.setColor(rectColor);
        mCoordinatePaint.setColor(coordinateColor);
        mTextPaint.setColor(horizontalTextColor);
        // Every label uses leftTextSize; bottomTextSize only sets vertical offsets in measuring
        // and drawing.
        mTextPaint.setTextSize(leftTextSize);
        tya.recycle();
    }

    private void initPaint() {
        mRectPaint=new Paint();
        mRectPaint.setARGB(255,0,0,0);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setStrokeWidth(1);
        mRectPaint.setAntiAlias(true);

        mCoordinatePaint=new Paint();
        mCoordinatePaint.setARGB(255,0,0,0);
        mCoordinatePaint.setStyle(Paint.Style.FILL);
        mCoordinatePaint.setStrokeWidth(1);
        mCoordinatePaint.setAntiAlias(true);

        mTextPaint=new Paint();
        mTextPaint.setARGB(255,0,0,0);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setTextSize(leftTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        // wrap_content (AT_MOST) gets a fixed 200 px height; an exact or unspecified size loses
        // startX, 10 px, from the offered height.
        switch (heightMode){
            case MeasureSpec.AT_MOST:
                mHeight=200;
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                mHeight=heightSize-startX;
                break;
        }
        // mWidth is the basis for slots: the offered width plus padding and 20 px, split into
        // onePageDisplay slots.
        mWidth=getPaddingLeft()+widthSize+getPaddingRight()+20;
        verticalCoordinateSize=mHeight-bottomTextSize;
        // With items, the width becomes one slot per item; the integer division truncates the slot
        // before multiplying. E.g. offered width 1000, no padding: mWidth 1020, slot 204 with 5
        // per page, 10 items give width 2040 and mMaxScrollx 2040-1000 = 1040. With a null or
        // empty list the size set by super.onMeasure stays.
        if (healthBeanList!=null&&healthBeanList.size()>0){
            setMeasuredDimension(mWidth/onePageDisplay*healthBeanList.size(),mHeight);
            mMaxScrollx=mWidth/onePageDisplay*(healthBeanList.size())-widthSize;
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Moves the origin to the baseline, bottomTextSize above the bottom, so bars are drawn at
        // negative y and time labels at positive y below the axis.
        canvas.translate(0,mHeight-bottomTextSize);
        drawCoordinate(canvas);
        drawRect(canvas);
    }

    private void drawText(Canvas canvas) {
        canvas.drawText(verticalCoordinateText,10,-verticalCoordinateSize +30,mTextPaint);
        int perHeight=verticalCoordinateSize /(verticalCoordinateMaxAmount-1)-10;
        int perNum=verticalCoordinateMaxScale/(verticalCoordinateMaxAmount-1);
        for (int i=0;i<verticalCoordinateMaxAmount;i++){
            canvas.drawText(""+(perNum)*i,-((""+perNum*i).length()*20),-(perHeight*i),mTextPaint);
        }
    }

    private void drawRect(Canvas canvas) {

        // Same integer slot width as in onMeasure, so the bars line up with the measured width.
        float rectWith=mWidth/onePageDisplay;
        Log.e("main1",""+bottomTextSize);
        if (healthBeanList!=null&&healthBeanList.size()>0){
            if (calsOrTime){
                for (int i=0;i<healthBeanList.size();i++){
                    // Bar height is the value's share of verticalCoordinateMaxScale scaled to the
                    // axis height in pixels; a value above the max scale gives a bar taller than
                    // the axis.
                    float height =((healthBeanList.get(i).getCols()/verticalCoordinateMaxScale)*verticalCoordinateSize);
                    // The time label is drawn for every item, even one with no bar, at 0.2 of the
                    // slot and bottomTextSize-20 px below the axis.
                    canvas.drawText(healthBeanList.get(i).getTime(),(float)((i+0.2)*rectWith),bottomTextSize-20,mTextPaint);
                    if (height!=0.0f){
                        // The bar fills 0.2 to 0.8 of its slot; with a 204 px slot, item 1 spans x
                        // 244.8 to 367.2.
                        RectF rectF=new RectF((float)((i+0.2)*rectWith),-height,(float)((i+0.8)*rectWith),0);
                        // A 20 px tall oval centred on the bar top; the arc from 0 sweeping -180
                        // degrees adds its upper half, giving the bar a rounded 10 px cap.
                        RectF ovalRectf=new RectF((float)((i+0.2)*rectWith),-height-10,(float)((i+0.8)*rectWith),-height+10);
                        Path path=new Path();
                        path.addRect(rectF, Path.Direction.CW);
                        path.addArc(ovalRectf,0,-180);
                        canvas.drawPath(path,mRectPaint);
                        // The value, truncated to int, starts at 0.4 of the slot, 20 px above the
                        // bar top and so 10 px above the cap.
                        canvas.drawText((int)healthBeanList.get(i).getCols()+"",(float)((i+0.4)*rectWith),-height-20,mTextPaint);
                    }
                }
            }else {
                // Same bar and label layout as the branch above.
                for (int i=0;i<healthBeanList.size();i++){
                    float height =((healthBeanList.get(i).getCols()/verticalCoordinateMaxScale)*verticalCoordinateSize);
                    canvas.drawText(healthBeanList.get(i).getTime(),(float)((i+0.2)*rectWith),bottomTextSize-20,mTextPaint);
                    if (height!=0.0f){
                        RectF rectF=new RectF((float)((i+0.2)*rectWith),-height,(float)((i+0.8)*rectWith),0);
                        RectF ovalRectf=new RectF((float)((i+0.2)*rectWith),-height-10,(float)((i+0.8)*rectWith),-height+10);
                        Path path=new Path();
                        path.addRect(rectF, Path.Direction.CW);
                        path.addArc(ovalRectf,0,-180);
                        canvas.drawPath(path,mRectPaint);
                        canvas.drawText((int)healthBeanList.get(i).getCols()+"",(float)((i+0.4)*rectWith),-height-20,mTextPaint);
                    }
                }
            }
        }
    }

    private void drawCoordinate(Canvas canvas) {
        // The axis runs from the origin past the offered width plus the scrollable overflow plus
        // 60 px, so it spans every bar however far the view is scrolled.
        canvas.drawLine(0,0,mWidth+mMaxScrollx+60,0,mCoordinatePaint);
    }

    /**
     * Only redraws: bar heights read this at draw time and onMeasure does not use it.
     */
    public void setVerticalCoordinateMaxScale(int verticalCoordinateMaxScale) {
        this.verticalCoordinateMaxScale = verticalCoordinateMaxScale;
        invalidate();
    }

    public void setVerticalCoordinateText(String verticalCoordinateText) {
        this.verticalCoordinateText = verticalCoordinateText;
        invalidate();
    }

    /**
     * Picks the drawRect branch on the next draw.
     */
    public void setCalsOrTime(boolean calsOrTime) {
        this.calsOrTime = calsOrTime;
        invalidate();
    }

    /**
     * Requests a layout, so onMeasure recomputes the width and mMaxScrollx for the new bars.
     */
    public void setHealthBeanList(List<HealthBean> healthBeanList) {
        this.healthBeanList = healthBeanList;
        requestLayout();
        invalidate();
    }
}
