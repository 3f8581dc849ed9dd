/*
 * Lets a host be told which BottomBaseFragment is currently selected.
 */
package com.priralia.hxcapp.interfaces;

import com.priralia.hxcapp.base.BottomBaseFragment;

public interface IBackHandledInterface {
    public void setSelectedFragment(BottomBaseFragment backHandledFragment);
}
