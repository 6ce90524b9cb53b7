/*
 * Draws a toggle from two bitmaps: a fixed background, and a knob that follows the finger while
 * touched and otherwise sits at the left or right edge. The constructor reads both bitmaps and the
 * starting state from layout attributes. onTouchEvent records the touch x and the sliding flag,
 * decides the state on release, then invalidates. onDraw reads that shared state to place the
 * knob. onMeasure sizes the view from the background, so the background must be set before layout.
 */
package com.selsarel.dmapp.utils.customcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selsarel.dmapp.R;

public class SwitchButton extends View {
    private Bitmap switchBG,slideButtonBG;
    /**
     * The committed state: release sets it from the knob position, and setSwitchState sets it
     * without calling the listener.
     */
    private boolean currentState = false;
    private boolean isSliding = false;
    private int currentX;
    private OnSwitchStateChangeListener mListener;

    /**
     * 开关按钮的构造方法
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        //TypedArray 用于存放取出来的属性集合
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MySwitchBtn);
        //获取Attributes属性集中含有的key值的个数
        int count = ta.getIndexCount();

        //循环遍历，给需要的属性赋值
        for(int i=0;i<count;i++){
            // getIndex returns the attribute's position in the MySwitchBtn styleable array, so
            // cases 0, 1 and 2 follow the order of that declaration.
            int itemId = ta.getIndex(i);//获取对应属性的itemId

            switch (itemId){
                case 0: // 背景图
                    int backgroundId = ta.getResourceId(itemId,-1);
                    // -1 is the default returned when no resource is given, so inflating without a
                    // background image throws here.
                    if(backgroundId==-1){
                        throw new RuntimeException("资源没有被找到，请设置背景图");
                    }
                    switchBG = BitmapFactory.decodeResource(getResources(),backgroundId);
                    break;
                case 1: // 按钮图片
                    int slideId = ta.getResourceId(itemId,-1);
                    if(slideId==-1){
                        throw new RuntimeException("资源没有找到，请设置按钮图片");
                    }
                    slideButtonBG = BitmapFactory.decodeResource(getResources(),slideId);
                    break;
                case 2: // 初始开关状态
                    currentState = ta.getBoolean(itemId,false);
                    break;
            }
        }
        ta.recycle();
    }

    /**
     * 当触摸开关按钮时进行的操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                currentX = (int)event.getX();
                // Sliding starts on press, so onDraw follows currentX until release or cancel.
                isSliding = true;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int)event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends sliding without changing the state, so the knob returns to the edge
                // of the last committed state.
                isSliding = false;
                break;
            case MotionEvent.ACTION_UP:
                isSliding = false;
                // Example: a background 100 pixels wide gives center 50, so releasing at x 60
                // turns the switch on and releasing at x 49 turns it off.
                int center = switchBG.getWidth()/2;
                //判断开关按钮是否被拖动至背景的中央，依此改变开关状态
                boolean state = (currentX>=center);

                // The listener fires only on a real change, and it runs before currentState is
                // updated.
                if(state!=currentState&&mListener!=null){
                    mListener.onSwitchStateChange(state);
                }

                currentState = state;
                break;
        }

        //将组件重新绘制
        invalidate();
        // Returning true consumes the press, so this view keeps receiving the move and up events
        // of the gesture.
        return true;
    }

    /**
     * 根据背景图片设置当前组件的大小（宽、高）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Parent constraints are overridden, and the view takes exactly the background bitmap's
        // size.
        setMeasuredDimension(switchBG.getWidth(),switchBG.getHeight());
    }

    /**
     * 开始绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制开关状态图片
        canvas.drawBitmap(switchBG,0f,0f,null);
        //绘制按钮的位置根据开关状态来判断确定
        if(isSliding){
            // Centre the knob on the finger and clamp it inside the background: with a background
            // of 100 and a knob of 40, x 90 gives 70, which is clamped to 60.
            int newX = currentX-slideButtonBG.getWidth()/2;
            if(newX<0){
                newX = 0;
            }else if(newX>switchBG.getWidth()-slideButtonBG.getWidth()){
                newX = switchBG.getWidth()-slideButtonBG.getWidth();
            }
            canvas.drawBitmap(slideButtonBG,newX,0f,null);
        }else{
            if(currentState){
                canvas.drawBitmap(slideButtonBG,switchBG.getWidth()-slideButtonBG.getWidth(),0f,null);
            }else{
                canvas.drawBitmap(slideButtonBG,0f,0f,null);
            }
        }
    }

    /**
     * 设置开关当前状态
     */
    public void setSwitchState(boolean b){
        currentState = b;
        invalidate();
    }

    /**
     * 监听开关改变事件
     */
    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener){
        this.mListener = listener;
    }
}
