// Stand-in for Google Play's in-app review service, which is not rebuilt here: the listener of a task's completion.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
