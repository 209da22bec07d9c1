package com.huawei.hmf.tasks;

/** Stand-in for the HMS task API: called with a task's exception. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
