// Stand-in for the cloud speech evaluator (not served): the init callback (no service is reached).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
