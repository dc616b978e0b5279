/*
 * A TextView that starts folded to three lines and switches between folded and whole on each tap,
 * handling its own clicks.
 */
package com.ixririo.publiccomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A description that shows its first lines; a tap shows it whole, another folds it again.
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {
	private static final int COLLAPSED_LINES = 3;
	/**
	 * false means folded; each tap flips it.
	 */
	private boolean expanded;

	public CollapsibleTextView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setDesc(String desc) {
		// New text always starts folded, whatever state the previous text was left in.
		expanded = false;
		setMaxLines(COLLAPSED_LINES);
		setText(desc);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		// Integer.MAX_VALUE lifts the line limit.
		setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}
}
