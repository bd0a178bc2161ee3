/*
 * Declares a presenter on the raw XPresent type with no members of its own.
 */
package com.talbenix.knowi.persenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;

public class LiveCamarPresneter extends XPresent {
}
