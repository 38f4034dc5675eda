// Stand-in for the ConvenientBanner library's holder factory: not the real library.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
