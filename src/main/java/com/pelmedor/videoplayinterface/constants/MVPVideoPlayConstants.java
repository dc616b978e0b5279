/*
 * Holds a single public static string, which is read wherever the video component is looked up.
 */
package com.pelmedor.videoplayinterface.constants;

/**
 * The video player component's name in ImplerControl's registry.
 */
public class MVPVideoPlayConstants {
	public static String MVPVideoPlay = "MVPVideoPlay";
}
