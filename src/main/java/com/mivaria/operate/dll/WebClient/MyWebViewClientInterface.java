/*
 * Callback that carries a new speed factor, such as 0.5, to its implementer.
 */
package com.mivaria.operate.dll.WebClient;

public interface MyWebViewClientInterface {
	void changespped(double speed);
}
