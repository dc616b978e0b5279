package com.jh.templateinterface.menu.clickbinder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jh.templateinterface.model.SideiItemDto;

import java.lang.reflect.Field;

/**
 * Stand-in for the host app's template (not part of this program), which opens a menu item's
 * part. A click hands the item on by starting an Intent whose action is the item's component
 * name and whose extras are the item's fields, so that the hand-off can be seen.
 */
public class MenuBinder {
	private static MenuBinder instance = new MenuBinder();

	public static MenuBinder getInstance(Context context) {
		return instance;
	}

	public void setClickListener(View view, final SideiItemDto item) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(item.getComponentName());
				try {
					for (Field field : SideiItemDto.class.getDeclaredFields()) {
						field.setAccessible(true);
						Object value = field.get(item);
						if (value instanceof Integer) {
							intent.putExtra(field.getName(), (Integer) value);
						} else if (value instanceof Boolean) {
							intent.putExtra(field.getName(), (Boolean) value);
						} else {
							intent.putExtra(field.getName(), (String) value);
						}
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				v.getContext().startActivity(intent);
			}
		});
	}
}
