// Stand-in for XRecyclerView's ProgressStyle (not the real library): the indicator styles the
// callers pass (they write the numbers). The stand-in draws the platform spinner for every style.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int SysProgress = -1;
    public static final int SquareSpin = 4;
}
