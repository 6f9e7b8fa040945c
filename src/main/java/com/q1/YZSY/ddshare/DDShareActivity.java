/*
 * An empty subclass that runs DingdingHandlerActivity's behaviour unchanged under this app's
 * package.
 */
package com.q1.YZSY.ddshare;

import cn.sharesdk.dingding.utils.DingdingHandlerActivity;

public class DDShareActivity
  extends DingdingHandlerActivity
{}
