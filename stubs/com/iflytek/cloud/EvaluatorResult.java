package com.iflytek.cloud;

/**
 * Stand-in for the cloud speech evaluator's result: the XML text built by SpeechEvaluator.
 */
public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
