// Stand-in for RollViewPager's page hint (the library is not served); implementations are Views.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int count);

    void setCurrent(int position);
}
