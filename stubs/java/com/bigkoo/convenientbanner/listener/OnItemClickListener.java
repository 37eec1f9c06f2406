// Stand-in for ConvenientBanner's click listener (com.bigkoo:convenientbanner 2.0.x, not served by
// any registry): told the position of a tapped page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
