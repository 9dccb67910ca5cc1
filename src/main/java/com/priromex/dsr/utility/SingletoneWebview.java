package com.priromex.dsr.utility;

/**
 * The one instance shared by the web screens, created by the first screen that opens.
 */
public class SingletoneWebview {
	private static SingletoneWebview instance;

	private SingletoneWebview() {
	}

	public static SingletoneWebview InitInstance() {
		if (instance == null) {
			instance = new SingletoneWebview();
		}
		return instance;
	}
}
