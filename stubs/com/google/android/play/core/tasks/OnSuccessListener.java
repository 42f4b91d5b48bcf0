/* Stand-in for Play Core in-app updates (an app store, not served as 1.x). */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
