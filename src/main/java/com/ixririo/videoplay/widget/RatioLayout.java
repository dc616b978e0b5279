/*
 * Wraps a single child and forces it to a fixed width-to-height ratio while measuring. onMeasure
 * picks the portrait ratio from XML or setRatio. It picks the landscape ratio from setRatioLand
 * instead when the padded spec width exceeds the height. It then turns the side that is not
 * EXACTLY into an EXACTLY spec derived from the other side. When neither side is exact, the width
 * comes from the screen's shorter side through getPicWidth.
 */
package com.ixririo.videoplay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jh.common.hardware.HardwareInfo;
import com.pelmedor.commonlib.R;

/**
 * 自定义的宽高比的layout；该view只适用于单个子view的情况，用于包裹该子view；
 * 
 * ratio为宽高比，宽度为width，高度为height则ratio = width/height
 * 
 * 取宽或高中的最小值为边长，宽或高另一边根据ratio进行计算；
 * 
 * 如果一次模式为精确模式（EXACTLY)，则对应的边（宽或高），直接使用即可（也就是父view定下来的值）；
 * 
 * 如果两次模式都为精确模式，则表明父view期望给该view的大小是确切的大小；
 * 
 * 如果两次模式都为非精确模式，则按照ratio确定最终大小；
 * 
 */
public class RatioLayout extends FrameLayout {

	/**
	 * Zero means no ratio; every branch in onMeasure checks against it and leaves the specs alone.
	 */
	private static final float DEFAULT_FLOAT = 0.0f;
	
	/**
	 * Added before the int cast so derived sizes round to nearest instead of truncating.
	 */
	private static final float HALF_FLOAT = 0.5f;

	private float ratio = DEFAULT_FLOAT;
	
	/**
	 * Not read from XML, so it stays zero until setRatioLand is called; in landscape a zero value
	 * leaves the parent's specs unchanged.
	 */
	private float ratioLand = DEFAULT_FLOAT;
	
	private HardwareInfo mHardwareInfo;
	
	public RatioLayout(Context context) {
		this(context, null);
	}

	public RatioLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatioLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
		ratio = typedArray.getFloat(R.styleable.RatioLayout_ratio, DEFAULT_FLOAT);
		typedArray.recycle();
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		requestLayout();
	}
	
	public void setRatioLand(float ratio) {
		this.ratioLand = ratio;
		requestLayout();
	}
	
	/**
	 * Returns the screen's shorter side in pixels, creating HardwareInfo on first use and reusing
	 * it afterwards.
	 */
	public int getPicWidth() {
		if (null == mHardwareInfo) {
			mHardwareInfo = new HardwareInfo(getContext());
		}
		int width = mHardwareInfo.getScreenWidth();
		int hight = mHardwareInfo.getScreenHeight();
		return Math.min(width, hight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		// Padding is taken off so the ratio applies to the content area, and added back when a new
		// spec is built.
		final int width = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		final int height = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int actualWidthMeasureSpec = widthMeasureSpec;
		int actualHeightMeasureSpec = heightMeasureSpec;
		float ratio = this.ratio;
		// Landscape is judged from the padded-in spec sizes, not from the screen. An UNSPECIFIED
		// height, as in a list or a scroll view, tells nothing of the orientation.
		if (heightMode != View.MeasureSpec.UNSPECIFIED && width > height) {
			ratio = this.ratioLand;
		}
		// Width fixed, height free: height = width / ratio, rounded. For example, width 1000 and
		// ratio 1.5 give (int)(666.67 + 0.5) = 667.
		if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY && ratio != DEFAULT_FLOAT) {
			int newHeight = (int) (width / ratio + HALF_FLOAT);
			actualHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(newHeight + getPaddingTop() + getPaddingBottom(), View.MeasureSpec.EXACTLY);
		} else if (widthMode != View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY && ratio != DEFAULT_FLOAT) {
			int newWidth = (int) (height * ratio + HALF_FLOAT);
			actualWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(newWidth + getPaddingLeft() + getPaddingRight(), View.MeasureSpec.EXACTLY);
		} else if (widthMode != View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY && ratio != DEFAULT_FLOAT) {
			//以手机屏幕像素的宽度为基准, 保持宽高比例
			int newWidth = getPicWidth();
			// The parent's sizes are ignored here and both specs become EXACTLY.
			int newHeight = (int) (newWidth / ratio + HALF_FLOAT);
			actualWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(newWidth + getPaddingLeft() + getPaddingRight(), View.MeasureSpec.EXACTLY);
			actualHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(newHeight + getPaddingTop() + getPaddingBottom(), View.MeasureSpec.EXACTLY);
		}
		// If both sides are EXACTLY, or the chosen ratio is zero, FrameLayout gets the original
		// specs.
		super.onMeasure(actualWidthMeasureSpec, actualHeightMeasureSpec);
	}

}
