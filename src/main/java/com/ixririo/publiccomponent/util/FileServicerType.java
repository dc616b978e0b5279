/*
 * Chooses which file service a picture path is resolved against.
 */
package com.ixririo.publiccomponent.util;

/**
 * The file service that a picture's path belongs to: public pictures (heads) or the stories'.
 */
public enum FileServicerType {
	pub, mvpPic
}
