/*
 * Only a namespace for the nested DataBean; neither class declares fields or methods.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/** The question types of a spoken test; DataBean is stored locally as a JSON list. */
public class QuestionType {

    public static class DataBean {
    }
}
