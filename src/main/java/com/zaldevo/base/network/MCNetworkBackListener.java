/*
 * Callback for MCNetwork, run on the main thread with the result and the reply body; the body is
 * null on failure.
 */
package com.zaldevo.base.network;

import com.zaldevo.base.model.MCCommonResult;

public interface MCNetworkBackListener {
	void onNetworkBackListener(MCCommonResult result, String responeData);
}
