// Stand-in for the cloud speech evaluator (not served): a result, the XML text SpeechEvaluator built.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
