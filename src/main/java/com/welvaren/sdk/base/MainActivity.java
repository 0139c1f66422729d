package com.welvaren.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * A blank, see-through screen that closes at the first touch.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		// The one view fills the screen, so a touch anywhere reaches its listener.
		view.setOnTouchListener(new FinishOnTouchListener(this));
		setContentView(view);
	}
}
