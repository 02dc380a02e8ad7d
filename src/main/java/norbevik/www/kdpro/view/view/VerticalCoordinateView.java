/*
 * Draws a fixed vertical axis: a short baseline stub, a vertical line with an arrowhead at its
 * top, the axis title near the top, and evenly spaced numeric tick labels left of the line. It
 * reads the CoordinateView styleable, so the same attributes for max scale, tick count, text color
 * and title configure it. onMeasure sizes the width to fit the title and max-scale text and takes
 * nearly all the offered height; onDraw shifts the origin to the foot of the axis and draws from
 * the sizes measured there. The setters request a new layout because the width depends on that
 * text.
 */
package norbevik.www.kdpro.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import norbevik.www.kdpro.R;

public class VerticalCoordinateView extends View {
    private int mWidth;//自定义空间的宽
    private int mHeight;//自定义空间的高

    private Paint mCoordinatePaint;//画坐标轴的画笔
    private Paint mTextPaint;//画文字的画笔
    int verticalCoordinateSize;//纵坐标实际占用控件像素
    /**
     * Not read from attributes; it fixes the label text size and the x shift in onDraw.
     */
    private int leftTextSize =30;//左边文字的大小

    private String verticalCoordinateText="cals";//默认纵坐标文字
    private int horizontalTextColor=Color.BLACK;//横坐标颜色 默认黑色
    private int verticalCoordinateMaxScale=480;//默认纵坐标最大刻度为480
    private int verticalCoordinateMaxAmount=4; //默认分4个刻度值

    /**
     * Space below the axis; subtracted from mHeight to give verticalCoordinateSize.
     */
    private int bottomTextSize=50;//默认横坐标文字的大小

    public VerticalCoordinateView(Context context) {
        this(context,null);
    }
    public VerticalCoordinateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * initPaint must run before initAttrs, which sets the text paint's color.
     */
    public VerticalCoordinateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initAttrs(context, attrs,defStyleAttr);
    }

    /**
     * Relayout is needed because the measured width includes the width of this number's text.
     */
    public void setVerticalCoordinateMaxScale(int verticalCoordinateMaxScale) {
        this.verticalCoordinateMaxScale = verticalCoordinateMaxScale;
        requestLayout();
        invalidate();
    }

    public void setVerticalCoordinateText(String verticalCoordinateText) {
        this.verticalCoordinateText = verticalCoordinateText;
        requestLayout();
        invalidate();
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray tya=context.getTheme().obtainStyledAttributes(attrs, R.styleable.CoordinateView,defStyleAttr,0);
        verticalCoordinateMaxScale=tya.getInt(R.styleable.CoordinateView_verticalCoordinateMaxScale,verticalCoordinateMaxScale);
        verticalCoordinateMaxAmount=tya.getInt(R.styleable.CoordinateView_verticalCoordinateMaxAmount,verticalCoordinateMaxAmount);
        horizontalTextColor=tya.getColor(R.styleable.CoordinateView_horizontalTextColor,horizontalTextColor);
        // getString returns null for an absent attribute, hence the fallback below.
        verticalCoordinateText=tya.getString(R.styleable.CoordinateView_verticalCoordinateText);
        if (verticalCoordinateText==null){
            verticalCoordinateText="cals";
        }
        mTextPaint.setColor(horizontalTextColor);
        tya.recycle();
    }

    private void initPaint() {
        mCoordinatePaint=new Paint();
        mCoordinatePaint.setARGB(255,0,0,0);
        mCoordinatePaint.setStyle(Paint.Style.FILL);
        mCoordinatePaint.setStrokeWidth(1);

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
        // Width budget is the title width plus the max-scale text width, both measured with the
        // label paint.
        int tempSize= (int) (mTextPaint.measureText(verticalCoordinateText)+mTextPaint.measureText(""+verticalCoordinateMaxScale));
        // Both height modes take the offered height minus 10 px; wrap_content gets no fixed height
        // here.
        switch (heightMode){
            case MeasureSpec.AT_MOST:
                mHeight=heightSize-10;
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                mHeight=heightSize-10;
                break;
        }
        // Adds padding and a 70 px margin for the axis and arrowhead.
        mWidth=getPaddingLeft()+tempSize+getPaddingRight()+70;
        verticalCoordinateSize=mHeight-bottomTextSize;
        setMeasuredDimension(mWidth,mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin leftTextSize*3, 90 px by default, to the right, leaving room for tick
        // labels at negative x, and down to the baseline bottomTextSize above the bottom.
        canvas.translate(leftTextSize*3,mHeight-bottomTextSize);
        drawCoordinate(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        // The title sits just right of the axis, 30 px below its top.
        canvas.drawText(verticalCoordinateText,10,-verticalCoordinateSize +30,mTextPaint);
        // verticalCoordinateMaxAmount must be at least 2, or these divide by zero. With the
        // defaults 4 and 480 and a 300 px axis, perNum is 160 and perHeight 90, so labels 0, 160,
        // 320, 480 sit at y 0, -90, -180, -270, leaving the top label 30 px under the axis top.
        int perHeight=verticalCoordinateSize /(verticalCoordinateMaxAmount-1)-10;
        int perNum=verticalCoordinateMaxScale/(verticalCoordinateMaxAmount-1);
        for (int i=0;i<verticalCoordinateMaxAmount;i++){
            // Labels end near the axis by an estimate of 20 px per character: "480" starts at x
            // -60, "0" at -20.
            canvas.drawText(""+(perNum)*i,-((""+perNum*i).length()*20),-(perHeight*i),mTextPaint);
        }
    }

    private void drawCoordinate(Canvas canvas) {
        // A 180 px stub of the horizontal axis along the baseline.
        canvas.drawLine(0,0,180,0,mCoordinatePaint);
        // The vertical axis, from the baseline up by mHeight-bottomTextSize, the same length as
        // verticalCoordinateSize.
        canvas.drawLine(0,0,0,-(mHeight-bottomTextSize),mCoordinatePaint);
        // sqrt(100) is 10, so each arrowhead stroke runs 10 px down and 10 px to one side from the
        // axis top.
        float sqrtNumber=(float)Math.sqrt(100);
        canvas.drawLine(0,-verticalCoordinateSize,0-sqrtNumber,-verticalCoordinateSize+sqrtNumber,mCoordinatePaint);
        canvas.drawLine(0,-verticalCoordinateSize,0+sqrtNumber,-verticalCoordinateSize+sqrtNumber,mCoordinatePaint);
    }
}
