/*
 * An empty subclass that runs AlipayHandlerActivity's behaviour unchanged under this app's
 * package.
 */
package com.q1.YZSY.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

public class ShareEntryActivity
  extends AlipayHandlerActivity
{}
