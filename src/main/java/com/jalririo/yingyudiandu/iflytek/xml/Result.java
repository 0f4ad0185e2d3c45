/*
 * Holds what XmlResultParser fills in and turns it into display text. The fields keep the engine's
 * 0-5 scale, and scores are scaled only inside toString.
 */
package com.jalririo.yingyudiandu.iflytek.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed evaluation result. toString gives the text the chat shows and iflytek.util.Utils reads,
 * space separated: a label, the overall score (0-100), a sub-label, then each word followed by its
 * 0-10 score.
 * <ul>
 * <li>read_word: {@code 单词评分： 80 分 \n单词得分：  apple 8 pear 7} (two tokens before an empty
 * one, then word/score pairs);</li>
 * <li>read_sentence, read_chapter: {@code 总评分： 80 \n单词得分： I 8  like 9  } (each pair followed by
 * two spaces).</li>
 * </ul>
 * A rejected result carries a "系统检测" note: before a "~" for a word, after the scores otherwise.
 */
public class Result {

    /** read_word, read_sentence or read_chapter. */
    public String category;
    /** Engine total, 0-5. */
    public float total_score;
    /** The recording did not match the text (noise, another text). */
    public boolean is_rejected;
    /** Words read that are not in the text. */
    public boolean is_zengdu;
    /** An ordinary result an AI explanation can be built on. */
    public boolean is_normal_jiuyin;
    /** Words in reading order; each score 0-5 as the engine gives it. */
    public List<Word> words = new ArrayList<>();

    public static class Word {
        public String content;
        public float total_score;

        public Word(String content, float total_score) {
            this.content = content;
            this.total_score = total_score;
        }
    }

    /** Score out of 100. */
    private static int hundred(float score) {
        // Multiplies by 20, so 4.0 gives 80 and 3.47 gives 69.4, rounded to 69.
        return Math.round(score * 20);
    }

    /** Score out of 10. */
    private static int ten(float score) {
        // Multiplies by 2 and rounds half up: 4.0 gives 8, 3.3 gives 6.6 → 7, and 2.25 gives 4.5 →
        // 5.
        return Math.round(score * 2);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Comparing on the constant means a null category (nothing parsed) takes the else branch
        // instead of throwing.
        if ("read_word".equals(category)) {
            if (is_rejected) {
                // For a word the note comes before the label, so a reader splits it off at "~"
                // first.
                sb.append("系统检测到发音与单词不符，分数仅供参考~");
            }
            sb.append("单词评分： ").append(hundred(total_score)).append(" 分 \n单词得分： ");
            for (Word word : words) {
                // Each pair starts with a space, which after the label's trailing space leaves the
                // empty token the format expects.
                sb.append(' ').append(word.content).append(' ').append(ten(word.total_score));
            }
        } else {
            sb.append("总评分： ").append(hundred(total_score)).append(" \n单词得分： ");
            for (Word word : words) {
                // Each pair ends with two spaces, so the text also ends with them.
                sb.append(word.content).append(' ').append(ten(word.total_score)).append("  ");
            }
            if (is_rejected) {
                // For sentences and chapters the note follows the scores on its own line.
                sb.append("\n系统检测到发音与原文不符，分数仅供参考");
            }
        }
        return sb.toString();
    }
}
