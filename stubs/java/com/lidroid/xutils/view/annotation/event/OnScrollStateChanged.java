// Stand-in for xUtils 2 (com.lidroid.xutils): @OnScrollStateChanged, marks a method called when those AbsListViews change scroll state (see ViewUtils).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnScrollStateChanged {
	int[] value();
}
