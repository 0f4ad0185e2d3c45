// Stand-in for the cloud speech evaluator (not served). It reaches no service and scores nothing real:
// every word of the given text gets one fixed score, and the result XML is built from the text.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the cloud speech evaluator. It reaches no service, hears nothing and scores nothing
 * real: every word of the text it is given gets the same fixed score ({@link #WORD_SCORE}, 4 of 5).
 * It records nothing either: when stopped it writes half a second of silence as a WAV file where
 * "ise_audio_path" says, then reports, on the main thread, onEndOfSpeech and an XML result
 * {@code <xml_result><category total_score is_rejected><sentence><word content total_score/>…}
 * built from the text.
 */
public class SpeechEvaluator {

    /** The fixed score of every word, on the engine's 0-5 scale. */
    public static final float WORD_SCORE = 4.0f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private EvaluatorListener listener;
    private String text;
    private boolean evaluating;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        // Every call builds a new evaluator and tells initListener 0 at once, with no engine set
        // up; the real SDK returns null from createEvaluator when SpeechUtility has not been
        // created first.
        SpeechEvaluator evaluator = new SpeechEvaluator();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return evaluator;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        this.text = text;
        this.listener = listener;
        evaluating = true;
        handler.post(() -> {
            if (evaluating && this.listener != null) {
                this.listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    public void stopEvaluating() {
        if (!evaluating) {
            return;
        }
        evaluating = false;
        final EvaluatorListener l = listener;
        final String given = text;
        handler.post(() -> {
            if (l != listener) {
                return;
            }
            writeSilence(params.get("ise_audio_path"));
            l.onEndOfSpeech();
            String xml = resultXml(given);
            if (xml == null) {
                l.onError(new SpeechError(11401, "评测文本为空"));
            } else {
                l.onResult(new EvaluatorResult(xml), true);
            }
        });
    }

    public void cancel() {
        evaluating = false;
        listener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /** The XML result for the text, every word at WORD_SCORE; null when the text has no word. */
    String resultXml(String given) {
        String category = params.containsKey("category") ? params.get("category") : "read_sentence";
        String body = given == null ? "" : given.replace("[word]", "");
        StringBuilder words = new StringBuilder();
        int count = 0;
        for (String token : body.trim().split("\\s+")) {
            String word = token.replaceAll("[^A-Za-z0-9']", "");
            if (!word.isEmpty()) {
                words.append("<word content=\"").append(word).append("\" total_score=\"").append(WORD_SCORE)
                        .append("\" dp_message=\"0\"/>");
                count++;
            }
        }
        if (count == 0) {
            return null;
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml_result><" + category + " total_score=\"" + WORD_SCORE
                + "\" is_rejected=\"false\"><sentence>" + words + "</sentence></" + category + "></xml_result>";
    }

    private static void writeSilence(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        int rate = 16000;
        int dataLength = rate;
        byte[] wav = new byte[44 + dataLength];
        putAscii(wav, 0, "RIFF");
        putInt(wav, 4, 36 + dataLength);
        putAscii(wav, 8, "WAVEfmt ");
        putInt(wav, 16, 16);
        putShort(wav, 20, 1);
        putShort(wav, 22, 1);
        putInt(wav, 24, rate);
        putInt(wav, 28, rate * 2);
        putShort(wav, 32, 2);
        putShort(wav, 34, 16);
        putAscii(wav, 36, "data");
        putInt(wav, 40, dataLength);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        putShort(b, at, v);
        putShort(b, at + 2, v >> 16);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
