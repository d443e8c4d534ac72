/*
 * Runnable that scrolls the fragment's scroll view to its bottom, posted when the dropdown panel
 * opens.
 */
package si.cyralin.flowcalculator;

import android.view.View;

class ChannelFlowScrollTask implements Runnable {

    final ChannelFlowFragment fragment;

    ChannelFlowScrollTask(ChannelFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
