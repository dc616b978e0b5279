/*
 * Supplies the IAudioPlayControl to use for a given context.
 */
package com.pelmedor.audioplayinterface.interfaces;

import android.content.Context;

public interface IGetAudioPlayControl {
	IAudioPlayControl getControl(Context context);
}
