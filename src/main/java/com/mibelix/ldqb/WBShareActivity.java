/*
 * Empty subclass that inherits all behavior from WBShareCallBackActivity unchanged.
 */
package com.mibelix.ldqb;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
