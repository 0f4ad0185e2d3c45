/*
 * Static helpers that format the current time or a duration as text, and that turn space-separated
 * evaluation result strings into styled SpannableStringBuilder text for display. No state is
 * shared between calls. The parsing helpers split the input on spaces; most then drop blank tokens
 * through removeNullStringArray. They expect a leading label token, an overall score, and then
 * alternating word and score tokens, with word scores from 0 to 10 colored in three bands (below
 * 5, 5 to 7, 8 to 10). getScoreAverage and Sentence2 both compute the displayed overall score
 * through getScoreMax.
 */
package com.jalririo.yingyudiandu.iflytek.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工具类
 */
public class Utils {


	/**
	 * 获取指定时间格式。
	 * @param pattern 时间格式，例如：yyyyMMddHHmmss。
	 * @return 根据参数([yyyyMMddHHmmss|yyyy-MM-dd HH:mm:ss|yyyy-MM-dd HH:mm:ss SSS])指定时间格式。
	 */
	public static String getCurrentTimeByPattern(String pattern){

		// The default locale is used, and an invalid pattern makes the SimpleDateFormat
		// constructor throw IllegalArgumentException.
		SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
		Date date = new Date();
		String result = df.format(date);

		return result;
	}

	/**
	 * 获取当前时间,yyyyMMddHHmmss
	 */
	public static String getCurrentTime() {
		// No locale is passed, so the default one applies; format(Object) accepts the millisecond
		// Long because DateFormat treats a Number as epoch millis.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String returnStr;
		returnStr = format.format(System.currentTimeMillis());
		return returnStr;
	}

	/**
	 * 转换音频播放时间
	 */
	public static String long2String(long time) {
		// The cast applies to time before the division. Example: 65000 gives 65 seconds, then 1
		// minute and 5 seconds, then "01:05". Minutes are not wrapped into hours, so 6000000 ms
		// gives "100:00".
		int totalSeconds = (int) time / 1000;
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		if (minutes < 10) {
			if (seconds < 10) {
				return "0" + minutes + ":" + "0" + seconds;

			} else {
				return "0" + minutes + ":" + seconds;
			}
		} else {
			if (seconds < 10) {
				return minutes + ":" + "0" + seconds;
			} else {
				return minutes + ":" + seconds;
			}
		}
	}

	/**
	 * Each unit is taken from what remains after the larger units are removed, and any zero unit
	 * is left out. Example: 90061000 gives "1d1h1′1″" and 60000 gives "1′"; zero, anything under a
	 * second, or a negative value gives "". A null argument fails when unboxed.
	 */
	public static String formatTime(Long ms) {
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;

		Long day = ms / dd;
		Long hour = (ms - day * dd) / hh;
		Long minute = (ms - day * dd - hour * hh) / mi;
		Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

		StringBuffer sb = new StringBuffer();
		if (day > 0) {
			sb.append(day + "d");
		}
		if (hour > 0) {
			sb.append(hour + "h");
		}
		if (minute > 0) {
			sb.append(minute + "′");
		}
		if (second > 0) {
			sb.append(second + "″");
		}
		return sb.toString();
	}

	/**
	 * Styles the original string in place: each numeric token is drawn small and grey, and the
	 * token before it is colored by that number's band. Tokens that are not numbers get no span of
	 * their own.
	 */
	public static SpannableStringBuilder Sentence(String Sentence) {

		String[] strings = Sentence.split(" ");
		SpannableStringBuilder spannable = new SpannableStringBuilder(Sentence);

		int index = 0;
		int indexa = 0;


		for (int i = 0; i < strings.length; i++) {
			try {
				if (i == 1 - 12) {
					//java.lang.String.indexOf(String str, int fromIndex)
					int scope = Integer.parseInt(strings[1].trim());
					index = Sentence.indexOf(strings[1], index + 2);
					int in = (strings[1]).length();

					if (scope < 50) {
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1800")), index, in + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (scope >= 50 && scope < 80) {
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), index, in + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (scope >= 80 && scope <= 100) {
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#a1e85a")), index, in + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} else {
					// A non-numeric token throws here; the catch below skips it, so only numbers
					// move the search cursor.
					int scope = Integer.parseInt(strings[i].trim());

					// The search starts two characters past the previous match, so repeated values
					// map to successive occurrences rather than the first one again.
					index = Sentence.indexOf(strings[i], index + 2);
					int in = (strings[i]).length();

					// Scores of 0 to 10 fall into three bands. A value above 10 matches none of
					// them, so it gets no styling and its preceding word is left plain.
					if (scope < 5) {
						spannable.setSpan(new AbsoluteSizeSpan(24), index, in + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#868686")), index, in + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						// indexa is a separate cursor for the preceding words, advanced the same
						// way as index, so each word span is placed after the previous one.
						indexa = Sentence.indexOf(strings[i - 1], indexa + 2);
						int inn = (strings[i - 1]).length();

						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1800")), indexa, inn + indexa, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


					} else if (scope >= 5 && scope < 8) {

						spannable.setSpan(new AbsoluteSizeSpan(24), index, in + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#868686")), index, in + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						indexa = Sentence.indexOf(strings[i - 1], indexa + 2);
						int inn = (strings[i - 1]).length();
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), indexa, inn + indexa, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					} else if (scope >= 8 && scope <= 10) {

						spannable.setSpan(new AbsoluteSizeSpan(24), index, in + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#868686")), index, in + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						indexa = Sentence.indexOf(strings[i - 1], indexa + 2);
						int inn = (strings[i - 1]).length();
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#a1e85a")), indexa, inn + indexa, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					}

				}
			} catch (NumberFormatException e) {

				e.printStackTrace();
			}
		}

		return spannable;
	}

	/*
	 * 去除字符串数组中空串
	 */

	public static List removeNullStringArray(String[]data1){

		// Every element is trimmed, and only non-empty results are kept, in their original order.
		// Example: "a  b" splits to ["a", "", "b"] and yields ["a", "b"].
		List list = new ArrayList();
		for(int i=0;i<data1.length;i++){
			if(data1[i].trim()!=null&&!(0==data1[i].trim().length())){
				list.add(data1[i].trim());
			}
		}
		return list;

	}

	/*
	 * 算出平均分
	 */

	public static String getScoreMax(List list) {

		// A list with more than 13 tokens skips the averaging and returns token 1, the score that
		// came with the input, unchanged.
		if (list.size() > 13) {
			return list.get(1).toString();
		} else {
			// Only even positions from 4 onward (4, 6, 8, …) are read as scores. The odd positions
			// between them hold the words.
			float scoreAver = 0f;
			float countscore = 0f;
			for (int i = 0; i < list.size(); i++) {
				if (i >= 4 && i % 2 == 0) {
					scoreAver += Float.parseFloat(list.get(i).toString().trim());
					countscore++;
				}
			}
			// The mean is scaled by 10 and truncated. Example: scores "7" and "9" average 8, which
			// gives "80". With no scores present, 0/0 is NaN and casts to 0, so the result is "0".
			// A non-numeric score token throws NumberFormatException to the caller.
			scoreAver = scoreAver * 10f / countscore;
			String mode = "" + (int) scoreAver;

			return mode;
		}
	}

	/**
	 * The input is tokenized exactly as Sentence2 does it, so this returns the same overall score
	 * that Sentence2 shows.
	 */
	public static String getScoreAverage(String scoreResult_check) {

		String[]data1=scoreResult_check.split(" ");

		return getScoreMax(removeNullStringArray(data1));
	}

	//是不是需要九音评测 单词评分是1
	public static Boolean getIs_Need_jiuyin(String scoreResult, int result) {
		// Returns true as soon as any integer score token is below 8. Tokens that are not integers
		// are ignored. The input must contain at least one non-blank token, because list.get(0) is
		// read unconditionally.
		Boolean arbitrator = false;
		//去除字符串数组中空串
		List list = removeNullStringArray(scoreResult.split(" "));

		if (result == 1) {
			// When result is 1, a leading "单词评分：" label means the scores sit at odd positions from
			// 5. Without that label, they sit at even positions from 4.
			if ("单词评分：".equals(list.get(0))) {
				for (int i = 0; i < list.size(); i++) {

					if (i >= 4 && i % 2 == 1) {
						try {
							if (8 > Integer.parseInt(list.get(i).toString().trim())) {
								return true;
							}
						} catch (Exception e) {
						}
					}
				}
			} else {
				for (int i = 0; i < list.size(); i++) {

					if (i >= 4 && i % 2 == 0) {
						try {
							if (8 > Integer.parseInt(list.get(i).toString().trim())) {
								return true;
							}
						} catch (Exception e) {
						}
					}
				}
			}


		} else {


			// For any other result, the rule is reversed: a leading "总评分：" label means even
			// positions from 4 are checked. Otherwise odd positions from 5 are checked.
			if ("总评分：".equals(list.get(0))) {
				for (int i = 0; i < list.size(); i++) {

					if (i >= 4 && i % 2 == 0) {
						try {
							if (8 > Integer.parseInt(list.get(i).toString().trim())) {
								return true;
							}
						} catch (Exception e) {
						}
					}
				}
			} else {
				for (int i = 0; i < list.size(); i++) {

					if (i >= 4 && i % 2 == 1) {
						try {
							if (8 > Integer.parseInt(list.get(i).toString().trim())) {
								return true;
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}

		return arbitrator;

	}

	/**
	 * Builds new text token by token. The label comes first, then the computed overall score, then
	 * token 2 on its own line. Each later word is colored by the score that follows it, and that
	 * score is shown small and grey. A final odd-positioned token goes on a line of its own.
	 */
	public static SpannableStringBuilder Sentence2(String Sentence) {
		//去除字符串数组中空串
		List list = removeNullStringArray(Sentence.split(" "));

		for (int i = 0; i < list.size(); i++) {
		}

		// At least one non-blank token is required, or this get throws before the try block.
		String data1 = list.get(0).toString();

		SpannableStringBuilder spannable = new SpannableStringBuilder("");

		int indexstart = 0;
		int in = 0;

		for (int i = 0; i < list.size(); i++) {
			try {
				// Each span starts at the builder's length before the append. By default, in
				// covers the token plus one trailing character.
				indexstart = spannable.length();
				in = list.get(i).toString().trim().length() + 1;

				if (i == 0) {
					spannable.append(data1 + " ");
					// The label span covers everything appended so far. Its size span is in dip,
					// because the second argument is true.
					spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1800")), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					spannable.setSpan(new AbsoluteSizeSpan(18, true), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				} else if (i == 1) {

					// 分数不是数字时跳过
					Integer.parseInt(list.get(1).toString().trim());

					// The parse above only ensures the catch skips this step when token 1 is not a
					// number. The text shown comes from getScoreMax: token 1 itself for lists over
					// 13 tokens, otherwise the scaled average.
					spannable.append(getScoreMax(list) + " ");
					int in2 = getScoreMax(list).length() + 1;
					spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1800")), indexstart, in2 + indexstart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(new AbsoluteSizeSpan(18, true), indexstart, in2 + indexstart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				} else if (i == 2) {
					// in is recomputed to cover the leading space and newline as well.
					spannable.append(" \n" + list.get(i).toString().trim() + " ");
					in = (" \n" + list.get(i).toString().trim() + " ").length() ;
					spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3d3d3d")), indexstart, in + indexstart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				} else if (i % 2 == 1) {

					// The last token at an odd position has no score after it. It goes on a new
					// line, and its span of token length plus one exactly covers the newline and
					// the token.
					if (i == list.size() - 1) {
						spannable.append("\n" + list.get(i).toString().trim());
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3d3d3d")), indexstart, in + indexstart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					} else {
						spannable.append(list.get(i).toString().trim() + " ");
						// The word is appended before its score is parsed. If the next token is
						// not a number, the catch leaves the word in the text without color.
						int scope = Integer.parseInt(list.get(i + 1).toString().trim());

						if (scope < 5) {
							spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1800")), indexstart, in + indexstart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


						} else if (scope >= 5 && scope < 8) {
							spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), indexstart, in + indexstart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						} else if (scope >= 8 && scope <= 10) {
							spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#a1e85a")), indexstart, in + indexstart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}

				} else {

					// Score tokens get two trailing spaces, but the span covers only the token and
					// one space.
					spannable.append(list.get(i).toString().trim() + "  ");
					spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#868686")), indexstart, in + indexstart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					spannable.setSpan(new AbsoluteSizeSpan(8, true), indexstart, in + indexstart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				}
				} catch(NumberFormatException e){

					e.printStackTrace();
				}
			}

		return spannable;
	}
    /**
     * Follows the same layout as Sentence2, but without the overall score and the line at token 2.
     * The label is drawn in the dark color at 14 dip, and every later token is treated as part of
     * a word/score pair.
     */
    public static SpannableStringBuilder Sentence3(String Sentence) {
        //去除字符串数组中空串
        List list = removeNullStringArray(Sentence.split(" "));
        for (int i = 0; i < list.size(); i++) {
        }
        String data1 = list.get(0).toString();
        SpannableStringBuilder spannable = new SpannableStringBuilder("");
        int indexstart = 0;
        int in = 0;
        for (int i = 0; i < list.size(); i++) {
            try {
                indexstart = spannable.length();
                in = list.get(i).toString().trim().length() + 1;
                if (i == 0) {
                    spannable.append(data1 + " ");
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3d3d3d")), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
                else if (i % 2 == 1) {
                    if (i == list.size() - 1) {
                        // The trailing odd-positioned token is put after a blank line. Its span
                        // stops one character short of the end, because in is the token length
                        // plus one while two newlines are appended.
                        spannable.append("\n\n" + list.get(i).toString().trim());
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3d3d3d")), indexstart, in + indexstart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    else {
                        spannable.append(list.get(i).toString().trim() + " ");
                        int scope = Integer.parseInt(list.get(i + 1).toString().trim());
                        if (scope < 5) {
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1800")), indexstart, in + indexstart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else if (scope >= 5 && scope < 8) {
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), indexstart, in + indexstart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else if (scope >= 8 && scope <= 10) {
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#a1e85a")), indexstart, in + indexstart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                else {
                    spannable.append(list.get(i).toString().trim() + "  ");
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#868686")), indexstart, in + indexstart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(8, true), indexstart, in + indexstart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } catch(NumberFormatException e){

                e.printStackTrace();
            }
        }

        return spannable;
    }
	/**
	 * Splits on single spaces without dropping blanks, so a doubled space makes token 1 empty. Any
	 * failure returns 0: a missing token, a non-numeric value, or a null input.
	 */
	public static int SentenceScore(String Sentence) {
		try {



			String[] data1 = Sentence.split(" ");

			return Integer.parseInt(data1[1].trim());

		} catch (Exception e) {

			return 0;
		}
	}

	/**
	 * Styles the original string like Sentence, with two differences. Token 1 must be a number and
	 * is always given the low-band color, whatever its value. The word before each later score is
	 * found by its last occurrence anywhere in the string.
	 */
	public static SpannableStringBuilder word(String Sentence) {

		String[] strings = Sentence.split(" ");
		SpannableStringBuilder spannable = new SpannableStringBuilder(Sentence);

		int index = 0;


		for (int i = 0; i < strings.length; i++) {
			try {

				// Token 1 takes only this branch, so a numeric token 1 never colors token 0.
				if (i == 1) {
					//java.lang.String.indexOf(String str, int fromIndex)
					Integer.parseInt(strings[1].trim());
					index = Sentence.indexOf(strings[1], index + 2);
					int in = (strings[1]).length();
					spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1800")), index, in + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				} else {
					int scope = Integer.parseInt(strings[i].trim());

					index = Sentence.indexOf(strings[i], index + 2);
					int in = (strings[i]).length();
					int indexa;
					if (scope < 5) {
						spannable.setSpan(new AbsoluteSizeSpan(24), index, in + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#868686")), index, in + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						// lastIndexOf searches the whole string, so if a word appears more than
						// once, the span always lands on its final occurrence.
						indexa = Sentence.lastIndexOf(strings[i - 1]);
						int inn = (strings[i - 1]).length();

						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1800")), indexa, inn + indexa, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


					} else if (scope >= 5 && scope < 8) {
						spannable.setSpan(new AbsoluteSizeSpan(24), index, in + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#868686")), index, in + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						indexa = Sentence.lastIndexOf(strings[i - 1]);
						int inn = (strings[i - 1]).length();
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), indexa, inn + indexa, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					} else if (scope >= 8 && scope <= 10) {
						spannable.setSpan(new AbsoluteSizeSpan(24), index, in + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#868686")), index, in + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						indexa = Sentence.lastIndexOf(strings[i - 1]);
						int inn = (strings[i - 1]).length();
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#a1e85a")), indexa, inn + indexa, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					}

				}
			} catch (NumberFormatException e) {

				e.printStackTrace();
			}
		}

		return spannable;
	}
}
