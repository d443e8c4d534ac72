/*
 * Runnable that scrolls the owner DveFragment's scrollView to its bottom; scrollView is read when
 * run, not when the task is built.
 */
package si.cyralin.flowcalculator;

import android.view.View;

class ScrollToBottomTask implements Runnable {
	final DveFragment owner;

	ScrollToBottomTask(DveFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
