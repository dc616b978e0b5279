/*
 * Sorts classifications by ascending order value. For example, orders 3 and 5 compare as -2, which
 * places 3 first.
 */
package com.pelmedor.clubcomponent.controller.utils;

import com.pelmedor.clubcomponent.model.SimpleClassificationDTO;

import java.util.Comparator;

public class CategoryCompare implements Comparator<SimpleClassificationDTO>{
	@Override
	public int compare(SimpleClassificationDTO lhs, SimpleClassificationDTO rhs) {
		return lhs.getOrder() - rhs.getOrder();
	}
}
