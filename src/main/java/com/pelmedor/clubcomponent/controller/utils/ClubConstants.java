/*
 * Declares one public string constant in UUID format for the club component.
 */
package com.pelmedor.clubcomponent.controller.utils;

/**
 * 常量类
 * 
 */
public class ClubConstants {
	public static final String NULL_UUID  = "00000000-0000-0000-0000-000000000000";
}
