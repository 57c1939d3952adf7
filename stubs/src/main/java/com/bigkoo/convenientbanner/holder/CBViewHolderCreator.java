// Stand-in for ConvenientBanner 2.0.x's holder factory (com.bigkoo, not served): one new holder
// per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
