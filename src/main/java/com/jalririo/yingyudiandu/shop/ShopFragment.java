package com.jalririo.yingyudiandu.shop;

import androidx.fragment.app.Fragment;

/**
 * Tab 2 of MainActivity (商城). The shop button opens the mall page in X5WebActivity instead, so
 * this tab is never selected and holds no view of its own.
 */
public class ShopFragment extends Fragment {
}
