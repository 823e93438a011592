/*
 * Draws a row of stars for a rating, with a partly filled last star, and can let the user set the
 * rating by touching or dragging. init reads spacing, size and count from the RatingBar styleable
 * and loads the empty star drawable. It also renders the filled star for the current user type
 * into a square bitmap that backs the paint's shader. setStarMark rounds and stores the mark,
 * notifies the listener and redraws. onTouchEvent turns a touch position into a mark through it,
 * and onDraw paints the empty stars and then covers them with filled rectangles up to the mark.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.xbu.R;

/**
* @Description: 星级，评分使用 
 */
public class StarBar extends View {

	//评分
    private float starMark = 0;
    private Drawable starEmptyDrawable; //空心star
    /**
     * Sized starSize by starSize by drawableToBitmap and drawn only through the paint's shader.
     */
    private Bitmap starFillBitmap;//实心star
    //距离
    private int starDistance = 0;
    //单个Star 的高度
    private int starSize ;
    //星的个数
    private int starCount = 5;
    //星星代表的数据是否为整数
    private boolean integerMark = false;
    /**
     * Touch rating works only after setIsClick(true); it starts false even though init makes the
     * view clickable.
     */
    private boolean isClick;
    private Paint paint;
    private OnStarChangeListener onStarChangeListener;
    
    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        // RatingBar 属性下标：0 间距，1 大小，2 个数
        starDistance = (int) mTypedArray.getDimension(R.styleable.RatingBar_starDistance, 0);
        starSize = (int) mTypedArray.getDimension(R.styleable.RatingBar_starSize, 20);
        starCount = mTypedArray.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmptyDrawable = getResources().getDrawable(R.drawable.dark_star);
        String user_type = XBuApplication.getXbuClientApplication().getUser_2().getUserType();
        if (user_type.equals("1")) {
        	starFillBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.buyer_star));
		}else{
			starFillBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.seller_star));
		}
        mTypedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        // The shader maps the bitmap from the canvas origin, so a starSize square drawn at (0,0)
        // shows exactly one filled star; onDraw translates the canvas to keep this alignment for
        // later stars.
        paint.setShader(new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void setOnStarChangeListener(OnStarChangeListener OnStarChangeListener) {
        onStarChangeListener = OnStarChangeListener;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width ignores the parent's measure spec. Size 20, count 5 and spacing 4 give 5*20 + 4*4
		// = 116 px, and the height is one star.
		setMeasuredDimension(starSize * starCount + starDistance * (starCount - 1), starSize);
    }

    /** 设置 整数模式 */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }
 
    /** 设置 设置数据 */
    public void setStarMark(double mark) {
        if (integerMark) {
            // Integer mode rounds up, so 2.1 becomes 3.
            starMark = (int) Math.ceil(mark);
        } else {
            // Otherwise the mark is rounded to one decimal: 2.46 gives round(24.6) = 25, stored as
            // 2.5.
            starMark = Math.round(mark * 10) * 1f / 10;
        }
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
        invalidate();
    }
    
    /** 设置 是否可点击 */
    public void setIsClick(boolean isclick) {
		setClickable(isclick);
		isClick = isclick;
	}
   
    /** 获取 rating */
    public float getStarMark() {
        return starMark;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (isClick) {
    		int x = (int) event.getX();
    		if (x < 0) {
    			x = 0;
    		}
    		if (x > getMeasuredWidth()) {
    			x = getMeasuredWidth();
    		}
    		// Down and move both set the mark from the clamped x divided by one star's share of
    		// the width. With width 100 and count 5, x = 45 gives 45/20 = 2.25, stored as 2.3; up
    		// changes nothing.
    		switch (event.getAction()) {
    		// 按下
    		case MotionEvent.ACTION_DOWN:
    		// 移动
    		case MotionEvent.ACTION_MOVE:
    			// 按触摸位置换算成星级
    			setStarMark(x * 1f / (getMeasuredWidth() * 1f / starCount));
    			break;
    		//抬起
    		case MotionEvent.ACTION_UP:
    			break;
    		}	
    		invalidate();
		}
        // The event still goes to the base View, so normal click handling runs as well.
        return super.onTouchEvent(event);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize, starSize);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	if (starFillBitmap == null || starEmptyDrawable == null) return;
    	int i;
    	for (i = 0; i < starCount; i++) {
    		starEmptyDrawable.setBounds((starDistance + starSize) * i , 0, (starDistance + starSize) * i + starSize , starSize);
    		starEmptyDrawable.draw(canvas);
    	}
    	// Above 1, the first star is drawn full and the canvas then moves one star step per extra
    	// star. A mark of 3.5 draws three full stars and half of the fourth, while 3 takes the
    	// integer branch and draws three.
    	if (starMark > 1) {
    		canvas.drawRect(0, 0, starSize, starSize, paint);
    		//整数
    		if ((starMark - (int)starMark) == 0) {
    			for (i=1; i<starMark; i++) {
    				canvas.translate(starDistance + starSize, 0);
    				canvas.drawRect(0, 0, starSize, starSize, paint);
    			}
    		}else {
    			for (i=1; i<(starMark-1); i++) {
    				canvas.translate(starDistance + starSize, 0);
    				canvas.drawRect(0, 0, starSize, starSize, paint);
    			}
    			canvas.translate(starDistance + starSize, 0);
    			// The last star's width is rounded to tenths of a star, so a fraction of 0.46
    			// covers 0.5 of starSize.
    			canvas.drawRect(0, 0, starSize * (Math.round((starMark - (int)starMark) * 10) * 1f / 10), starSize, paint);
    		}
    	}else {
    		// Marks of 1 or less fill only part of the first star; a mark of 0 draws no filled
    		// area.
    		canvas.drawRect(0, 0, starSize * starMark, starSize, paint);
    	}
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
