/*
 * Picks an AdsNode at random, with each node's chance equal to its weight over the total weight.
 * The total is summed once in the constructor from the list it keeps, so node weights should stay
 * fixed afterwards.
 */
package com.jalririo.yingyudiandu.base.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightedRobinServiceImpl {
    private final int weightTotal;
    private final List<AdsNode> adsNodeList;

    public WeightedRobinServiceImpl(List<AdsNode> adsNodeList) {
        this.adsNodeList = adsNodeList;
        this.weightTotal = getWeightTotal(adsNodeList);
    }

    private int getWeightTotal(List<AdsNode> adsNodeList) {
        int weightTotal = 0;
        for (int i = 0; i < adsNodeList.size(); i++) {
            weightTotal += adsNodeList.get(i).getWeight();
        }
        return weightTotal;
    }

    public synchronized AdsNode randomSelectNode() {
        if (this.adsNodeList.isEmpty() || weightTotal <= 0)
            return null;
        List<AdsNode> weightedNodes = new ArrayList<>();
        for (AdsNode adsNode : this.adsNodeList) {
            Integer weight = adsNode.getWeight();
            for (int i = 0; i < weight; i++) {
                weightedNodes.add(adsNode);
            }
        }
        // Each node appears weight times in the list, so weights 2 and 3 give [A,A,B,B,B]. Indexes
        // 0 to 1 pick A (40%) and 2 to 4 pick B (60%).
        return weightedNodes.get(new Random().nextInt(weightTotal));
    }
}
