package com.jalririo.yingyudiandu.base.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Picks an AdsNode at random with probability weight / total weight.
 */
public class WeightedRobinServiceImpl {
    private final int weightTotal;
    private final List<AdsNode> adsNodeList;

    public WeightedRobinServiceImpl(List<AdsNode> adsNodeList) {
        this.adsNodeList = adsNodeList;
        // The total is fixed here, so node weights must not change after construction.
        this.weightTotal = getWeightTotal(adsNodeList);
    }

    private int getWeightTotal(List<AdsNode> adsNodeList) {
        int weightTotal = 0;
        for (int i = 0; i < adsNodeList.size(); i++) {
            weightTotal += adsNodeList.get(i).getWeight();
        }
        return weightTotal;
    }

    public synchronized AdsNode randomSelectServer() {
        if (this.adsNodeList.isEmpty() || weightTotal <= 0)
            return null;
        // Each node appears weight times. For example, weights 2, 3, 5 give 10 entries, so the
        // first node has a 2 in 10 chance.
        List<AdsNode> realServerIpList = new ArrayList<>();
        for (AdsNode AdsNode : this.adsNodeList) {
            Integer weight = AdsNode.getWeight();
            for (int i = 0; i < weight; i++) {
                realServerIpList.add(AdsNode);
            }
        }
        return realServerIpList.get(new Random().nextInt(weightTotal));
    }
}
