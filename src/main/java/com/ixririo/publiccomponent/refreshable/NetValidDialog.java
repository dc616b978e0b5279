/*
 * Wraps the network check so callers always get one callback, with the toast already shown when
 * offline.
 */
package com.ixririo.publiccomponent.refreshable;

import android.content.Context;
import android.widget.Toast;

import com.ixririo.publiccomponent.util.NetworkUtils;
import com.pelmedor.commonlib.R;

/**
 * Checks the network before a transfer: with one the transfer goes on, without one a toast says
 * so.
 */
public class NetValidDialog {

	public interface NetValid {
		void netValid(String transfer, boolean isvalid);
	}

	public static void netValid(Context context, String transfer, NetValid netValid) {
		boolean isvalid = NetworkUtils.isNetworkAvaliable(context);
		if (!isvalid) {
			Toast.makeText(context, R.string.story_network_unavailable, Toast.LENGTH_SHORT).show();
		}
		// Called in both cases, so the callback must test isvalid itself; transfer is passed
		// through unchanged.
		netValid.netValid(transfer, isvalid);
	}
}
