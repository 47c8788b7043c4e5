// Stand-in for the outside library com.jd.robile.frame (not served by any registry).
package com.jd.robile.frame;

/**
 * A task made of up to three steps run in order. execute() runs onStart() and then step 1;
 * nextStep() opens the next step and finishStep() closes one. The task ends, and onFinish() runs
 * once, when every opened step has been closed, so a step that opens the next one before closing
 * itself keeps the task alive until the later step is closed too. All calls are made on one
 * thread (the UI thread).
 */
public abstract class StepTask {
    private final String mName;
    private int mStep = 0;
    private int mOpenSteps = 0;
    private boolean mFinished = false;

    public StepTask(String name) {
        mName = name;
    }

    public void execute() {
        if (!onStart()) {
            mFinished = true;
            return;
        }
        mStep = 1;
        mOpenSteps = 1;
        startStep(mStep);
    }

    protected void nextStep() {
        if (mFinished) {
            return;
        }
        mStep++;
        mOpenSteps++;
        startStep(mStep);
    }

    protected void finishStep() {
        if (mFinished) {
            return;
        }
        mOpenSteps--;
        if (mOpenSteps <= 0) {
            mFinished = true;
            onFinish();
        }
    }

    private void startStep(int step) {
        switch (step) {
            case 1:
                onStep1Start();
                break;
            case 2:
                onStep2Start();
                break;
            case 3:
                onStep3Start();
                break;
            default:
                // There is no step beyond the third, so the opened step is closed at once.
                finishStep();
                break;
        }
    }

    /**
     * Returning false stops the task before its first step; onFinish() is not called then.
     */
    protected abstract boolean onStart();

    protected abstract void onFinish();

    protected void onStep1Start() {
    }

    protected void onStep2Start() {
    }

    protected void onStep3Start() {
    }
}
