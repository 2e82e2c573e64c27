/*
 * Hook that takes fetched page text and returns the text to serve instead.
 */
package com.mivaria.operate.dll.WebClient;

public interface OnSetStr {
	String onSetStr(String str);
}
