// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): a plain stand-in that never
// has an ad to give (every load answers "no fill" through its error callback), so the app's own
// fallback paths run and nothing is shown.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;
    int INTERACTION_TYPE_DOWNLOAD = 4;

    enum RitScenes { CUSTOMIZE_SCENES, GAME_GIFT_BONUS }
}
