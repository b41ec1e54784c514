/*
 * Contract for handing a key press, with its KeyEvent, to a fragment.
 */
package com.mibelix.ldqb.inter;

import android.view.KeyEvent;

/**
 * Key事件派发
 */
public interface FragmentKeyDown {

   boolean  onFragmentKeyDown(int keyCode, KeyEvent event);
}
