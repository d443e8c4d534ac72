/*
 * Scrolls a triangular channel fragment to its end, and it reads scrollView only when run, so it
 * must exist then.
 */
package si.cyralin.flowcalculator;

import android.view.View;

/**
 * Scrolls the fragment's scrollView to its bottom when run.
 */
class TriangularChannelScrollTask implements Runnable {

    final TriangularChannelFragment fragment;

    TriangularChannelScrollTask(TriangularChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
