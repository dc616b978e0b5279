package com.jh.templateinterface.menu.clickbinder;

/**
 * Stand-in for the host app's template (not part of this program): a menu item of the template.
 * Only the type is used here.
 */
public class JHMenuItem {
}
