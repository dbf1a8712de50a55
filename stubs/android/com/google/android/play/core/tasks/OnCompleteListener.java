/** Stand-in for Play Core 1.x tasks (not served here): called once a Task has finished. */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
