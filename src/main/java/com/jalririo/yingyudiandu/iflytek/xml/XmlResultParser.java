/*
 * Walks the XML once with a pull parser, acting only on start tags, and builds a Result from them.
 * Errors are logged, not thrown, so a caller always gets a Result, possibly with a null category
 * and no words. is_normal_jiuyin is derived at the end from whatever was read.
 */
package com.jalririo.yingyudiandu.iflytek.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the evaluator's XML result:
 * <pre>
 * &lt;xml_result&gt;&lt;read_sentence total_score="4.0" is_rejected="false"&gt;
 *   &lt;sentence content="I like it"&gt;&lt;word content="I" total_score="4.0" dp_message="0"/&gt;…&lt;/sentence&gt;
 * &lt;/read_sentence&gt;&lt;/xml_result&gt;
 * </pre>
 * The first read_word/read_sentence/read_chapter element gives the category, the total and the
 * rejection flag; each word element a word and its score. dp_message 16 marks a word left out,
 * 32 a word added (增读).
 */
public class XmlResultParser {

    /**
     * @param isChinese a Chinese result scores out of 100; it is brought to the English 0-5 scale
     */
    public Result parse(String xml, boolean isChinese) {
        Result result = new Result();
        // A Chinese total of 80 becomes 80 / 20 = 4.0; English values are divided by 1 and stay as
        // given.
        float scale = isChinese ? 20f : 1f;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                // The null check keeps only the first matching element. Requiring total_score
                // skips a read_* tag that lacks one.
                if (result.category == null && ("read_word".equals(tag) || "read_sentence".equals(tag) || "read_chapter".equals(tag))
                        && parser.getAttributeValue(null, "total_score") != null) {
                    result.category = tag;
                    result.total_score = number(parser.getAttributeValue(null, "total_score")) / scale;
                    // Any value other than exactly "true", including a missing one, counts as not
                    // rejected.
                    result.is_rejected = "true".equals(parser.getAttributeValue(null, "is_rejected"));
                } else if ("word".equals(tag)) {
                    String dp = parser.getAttributeValue(null, "dp_message");
                    // Added words are left out of the list and only set is_zengdu; words marked 16
                    // are kept with their score.
                    if ("32".equals(dp)) {
                        result.is_zengdu = true;
                    } else {
                        // A word with no content attribute is stored with null content, which
                        // toString prints as "null".
                        result.words.add(new Result.Word(parser.getAttributeValue(null, "content"),
                                number(parser.getAttributeValue(null, "total_score")) / scale));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Needs a category, no rejection and at least one word, so a failed parse always leaves it
        // false.
        result.is_normal_jiuyin = result.category != null && !result.is_rejected && !result.words.isEmpty();
        return result;
    }

    /**
     * Missing or non-numeric values become 0; parseFloat(null) throws, and that throw is caught
     * here.
     */
    private static float number(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0f;
        }
    }
}
