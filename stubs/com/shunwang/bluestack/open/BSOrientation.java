/* Stand-in for the BlueStacks game SDK (com.shunwang.bluestack), a sign-in and billing service that is not rebuilt here. */
package com.shunwang.bluestack.open;

public enum BSOrientation { LANDSCAPE }
