package com.iflytek.cloud;

/**
 * Stand-in for the cloud speech evaluator's init callback (no cloud service is reached).
 */
public interface InitListener {
    void onInit(int code);
}
