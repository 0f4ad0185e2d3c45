/*
 * Plain holder for one ad position's settings. It has a no-argument constructor and a setter per
 * field so JSON libraries can build it, and a full constructor for code that assembles nodes
 * directly.
 */
package com.jalririo.yingyudiandu.base.ads;

/**
 * One ad position of a tag: the SDK position id, the source (0 GDT, 1 Pangle), the fallback image
 * and link, and its weight. Stored as JSON (Gson writes it, fastjson reads it back).
 */
public class AdsNode {
    private String posId;
    /**
     * A plain int code rather than an enum, so an unknown value still deserializes without error.
     */
    private int source;
    private String img;
    private String url;
    private int weight;

    /**
     * Needed by reflection-based deserialization, which creates an empty object and then fills its
     * fields.
     */
    public AdsNode() {
    }

    public AdsNode(String posId, int source, String img, String url, int weight) {
        this.posId = posId;
        this.source = source;
        this.img = img;
        this.url = url;
        this.weight = weight;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
