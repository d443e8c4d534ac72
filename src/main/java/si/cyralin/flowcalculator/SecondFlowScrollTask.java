package si.cyralin.flowcalculator;

import android.view.View;

/**
 * Scrolls the fragment's scrollView to its bottom when run.
 */
class SecondFlowScrollTask implements Runnable {

    final ManningTabFragment fragment;

    SecondFlowScrollTask(ManningTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
