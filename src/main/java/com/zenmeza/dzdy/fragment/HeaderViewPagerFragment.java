package com.zenmeza.dzdy.fragment;

import com.alvonix.widget.HeaderScrollHelper;

/**
 * @Description: 所有与viewpagerFragment绑定的必须实现此Fragment
 */
public abstract class HeaderViewPagerFragment extends BaseF implements
		HeaderScrollHelper.ScrollableContainer {

}
