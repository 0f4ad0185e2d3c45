/*
 * Parses hand-built evaluator XML with XmlResultParser, renders the Result as text with toString,
 * and passes that text to the Utils scoring helpers to check the scores and span colours they
 * derive. The two private builders make one category element with a total score, a rejection flag
 * and a sentence of word elements, so each test controls every number the parser sees. The Utils
 * calls here take only the rendered string, so these tests fix the token layout of toString as
 * well as the scoring. Robolectric runs the tests because Color and the spans come from the
 * Android framework.
 */
package com.jalririo.yingyudiandu.iflytek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.iflytek.xml.XmlResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The evaluator's XML as the chat reads it, and the scoring rules of iflytek.util.Utils on it. */
@RunWith(RobolectricTestRunner.class)
public class ScoringRulesTest {

    /**
     * category is used as both the opening and closing element name, and total and rejected go
     * into attributes verbatim, so even a non-numeric value reaches the parser.
     */
    private static String xml(String category, String total, String rejected, String words) {
        return "<xml_result><" + category + " total_score=\"" + total + "\" is_rejected=\"" + rejected + "\"><sentence>"
                + words + "</sentence></" + category + "></xml_result>";
    }

    /**
     * dp_message is passed through as given; the tests use "0" for an ordinary word and "32" for a
     * word the parser flags as added.
     */
    private static String word(String content, String score, String dp) {
        return "<word content=\"" + content + "\" total_score=\"" + score + "\" dp_message=\"" + dp + "\"/>";
    }

    @Test
    public void sentenceResultIsAveragedFromWordScoresAndFlagsLowWords() {
        // Word scores are on a 0–5 scale and show up doubled and floored on a 0–10 scale: 4.5 → 9,
        // 2.0 → 4, 4.0 → 8.
        Result r = new XmlResultParser().parse(xml("read_sentence", "3.5", "false",
                word("I", "4.5", "0") + word("like", "2.0", "0") + word("it", "4.0", "0")), false);
        assertEquals("read_sentence", r.category);
        assertTrue(r.is_normal_jiuyin);
        String text = r.toString();
        // The header shows the total on a 0–100 scale: 3.5 × 20 = 70.
        assertTrue(text, text.startsWith("总评分： 70 "));
        // (9 + 4 + 8) / 3 * 10, from the word scores rather than the total
        assertEquals("70", Utils.getScoreAverage(text));
        // True here because "like" is low. The all-9 sentence below returns false with the same
        // second argument.
        assertTrue(Utils.getIs_Need_jiuyin(text, 2));
        assertEquals(70, Utils.SentenceScore(text));
        // "like" (4 of 10) is red, "I" (9) green
        assertEquals(Color.parseColor("#ff1800"), colorOf(Utils.Sentence2(text), "like"));
        assertEquals(Color.parseColor("#a1e85a"), colorOf(Utils.Sentence2(text), "I "));
    }

    @Test
    public void longSentenceShowsTheOverallScoreAndGoodWordsNeedNoExplanation() {
        StringBuilder words = new StringBuilder();
        // Seven words, each 4.5, so every word shows as 9 of 10 and none is low.
        for (String w : "we all like to read good books".split(" ")) {
            words.append(word(w, "4.5", "0"));
        }
        String text = new XmlResultParser().parse(xml("read_chapter", "4.1", "false", words.toString()), false).toString();
        // more than 13 tokens: the overall score (4.1 * 20), not the average
        assertEquals("82", Utils.getScoreAverage(text));
        // No word is low, so no explanation is needed.
        assertFalse(Utils.getIs_Need_jiuyin(text, 2));
    }

    @Test
    public void wordResultHasNoAverageSoTheCallerFallsBackToTheTotal() {
        // A one-word result: 2.2 × 20 = 44 in the header, and the word shows 2.2 × 2 = 4.4,
        // floored to 4.
        Result r = new XmlResultParser().parse(xml("read_word", "2.2", "false", word("apple", "2.2", "0")), false);
        String text = r.toString();
        assertTrue(text, text.startsWith("单词评分： 44 "));
        assertTrue(Utils.getIs_Need_jiuyin(text, 1));
        // getScoreAverage cannot parse a word result's layout and throws NumberFormatException.
        // The catch block recomputes the fallback from the float total: floor(2.2 × 20) = 44.
        try {
            Utils.getScoreAverage(text);
            // Reached only when no exception was thrown, which fails the test.
            throw new AssertionError("a word result has no per-word average");
        } catch (NumberFormatException expected) {
            assertEquals(44, (int) Math.floor(r.total_score * 20));
        }
        // the upload pairs IfiytekMainActivity reads from the sixth token on
        String[] tokens = text.split(" ");
        // Tokens 0–4 are header tokens. Word and score pairs start at index 5, so "apple" is
        // followed by its 0–10 score of 4.
        assertEquals("apple", tokens[5]);
        assertEquals("4", tokens[6]);
        assertEquals(Color.parseColor("#ff1800"), colorOf(Utils.word(text), "apple"));
    }

    @Test
    public void rejectedAddedAndBrokenResults() {
        // With is_rejected "true" the result keeps its word but is not normal, and the text
        // carries the detection notice.
        Result rejected = new XmlResultParser().parse(xml("read_sentence", "1.0", "true", word("dog", "1.0", "0")), false);
        assertTrue(rejected.is_rejected);
        assertFalse(rejected.is_normal_jiuyin);
        assertTrue(rejected.toString().contains("系统检测"));

        Result added = new XmlResultParser().parse(xml("read_sentence", "4.0", "false",
                word("a", "4.0", "0") + word("extra", "0", "32")), false);
        assertTrue(added.is_zengdu);
        assertEquals(1, added.words.size());

        // Truncated XML still yields a Result rather than an exception, with is_normal_jiuyin
        // false. SentenceScore on null returns 0.
        Result broken = new XmlResultParser().parse("<xml_result><read_sent", false);
        assertFalse(broken.is_normal_jiuyin);
        assertEquals(0, Utils.SentenceScore(null));

        // With the last argument true, scores on a 100 scale are brought to the 5 scale: 80 / 20 =
        // 4.0.
        Result chinese = new XmlResultParser().parse(xml("read_sentence", "80", "false", word("ni", "90", "0")), true);
        assertEquals(4.0f, chinese.total_score, 0.001f);
    }

    /**
     * Finds the first occurrence of part and reads the colour spans covering its first character,
     * using the last one returned. If no colour span covers it, the array is empty and the index
     * throws, which fails the test.
     */
    private static int colorOf(SpannableStringBuilder s, String part) {
        int at = s.toString().indexOf(part);
        ForegroundColorSpan[] spans = s.getSpans(at, at + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }
}
