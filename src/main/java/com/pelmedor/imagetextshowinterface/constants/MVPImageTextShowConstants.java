/*
 * Used as the component part of ImplerControl's "component.interface" lookup key.
 */
package com.pelmedor.imagetextshowinterface.constants;

/**
 * The image-text show component's name in ImplerControl's registry. The component is not part of
 * this program, so nothing is registered under it.
 */
public class MVPImageTextShowConstants {
	public static final String MVPImageTextShow = "MVPImageTextShow";
}
