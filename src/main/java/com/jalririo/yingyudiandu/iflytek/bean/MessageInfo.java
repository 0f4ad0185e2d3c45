/*
 * A single mutable holder that serves both the chat list and the event bus. Every field is set
 * through its setter and read back unchanged. Which fields matter depends on type; the rest keep
 * their defaults (0, false or null).
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * A row of the spoken-test chat (type 1 received, 2 sent) and the app's EventBus event, whose type
 * says what happened (e.g. 2 show the book guide, 14 choose a book, 15 open "me").
 */
public class MessageInfo {
    /**
     * The same int is both the row direction and the event code, so a reader must know which of
     * the two roles this object plays before reading the number.
     */
    private int type;
    private String content;
    private String filepath;
    private String header;
    private String word;
    private String spoken_id;
    private String resultbase;
    private String isCeping;
    private int sendState;
    private int pos;
    private int score;
    private int wordtype;
    private long voiceTime;
    /**
     * Boxed, so it is null until setIs_playing first runs, and unboxing getIs_playing before that
     * throws NullPointerException.
     */
    private Boolean is_playing;
    /** The explanation clips of a received row (spoken test). */
    private DianduJiuyinBean.DataBean audiolist;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getSpoken_id() {
        return spoken_id;
    }

    public void setSpoken_id(String spoken_id) {
        this.spoken_id = spoken_id;
    }

    public String getResultbase() {
        return resultbase;
    }

    public void setResultbase(String resultbase) {
        this.resultbase = resultbase;
    }

    public String getIsCeping() {
        return isCeping;
    }

    public void setIsCeping(String isCeping) {
        this.isCeping = isCeping;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getWordtype() {
        return wordtype;
    }

    public void setWordtype(int wordtype) {
        this.wordtype = wordtype;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public Boolean getIs_playing() {
        return is_playing;
    }

    /**
     * Takes a primitive, so once set the flag can never go back to null.
     */
    public void setIs_playing(boolean is_playing) {
        this.is_playing = is_playing;
    }

    public DianduJiuyinBean.DataBean getAudiolist() {
        return audiolist;
    }

    public void setAudiolist(DianduJiuyinBean.DataBean audiolist) {
        this.audiolist = audiolist;
    }
}
