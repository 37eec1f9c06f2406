// Stand-in for ConvenientBanner's holder factory (com.bigkoo:convenientbanner 2.0.x, not served by
// any registry): the banner asks it for one holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
