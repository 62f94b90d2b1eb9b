// Stand-in for xUtils 2 (com.lidroid.xutils): ViewUtils, binds @ViewInject fields and event annotations by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
	public static void inject(Activity activity) {
		inject(activity, activity);
	}

	public static void inject(Object handler, View view) {
		inject(handler, (Object) view);
	}

	private static View find(Object source, int id) {
		return source instanceof Activity ? ((Activity) source).findViewById(id) : ((View) source).findViewById(id);
	}

	private static void inject(Object handler, Object source) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : find(source, vi.value());
				if (v == null) continue;
				try {
					f.setAccessible(true);
					f.set(handler, v);
				} catch (Exception e) {
					Log.e("ViewUtils", "inject " + f, e);
				}
			}
			for (Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc != null) for (int id : oc.value()) {
					View v = find(source, id);
					if (v != null) v.setOnClickListener(x -> call(handler, m, x));
				}
				OnItemClick oi = m.getAnnotation(OnItemClick.class);
				if (oi != null) for (int id : oi.value()) {
					View v = find(source, id);
					if (v != null) ((AdapterView<?>) v).setOnItemClickListener((p, x, pos, rowId) -> call(handler, m, p, x, pos, rowId));
				}
				OnScrollStateChanged os = m.getAnnotation(OnScrollStateChanged.class);
				if (os != null) for (int id : os.value()) {
					View v = find(source, id);
					if (v != null) ((AbsListView) v).setOnScrollListener(new AbsListView.OnScrollListener() {
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							call(handler, m, view, scrollState);
						}

						public void onScroll(AbsListView view, int first, int visible, int total) {
						}
					});
				}
			}
		}
	}

	private static void call(Object handler, Method m, Object... args) {
		try {
			m.setAccessible(true);
			m.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) throw (RuntimeException) t;
			if (t instanceof Error) throw (Error) t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
