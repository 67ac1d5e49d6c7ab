// Stand-in for ConvenientBanner's OnItemClickListener (not the real library): a click on the
// banner page at position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
