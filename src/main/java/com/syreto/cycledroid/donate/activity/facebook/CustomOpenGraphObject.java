/*
 * Wraps an SDK GraphObject, typed for posting or plain, and converts list values so that nested
 * wrappers reach the SDK as their graph objects. getGraphObject is what callers hand on to other
 * SDK objects.
 */
package com.syreto.cycledroid.donate.activity.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An OpenGraph object of the given type, kept in the SDK's own graph object, so that the share
 * dialog carries every property set here. Without a type it is a plain JSON object, e.g. a metric
 * inside a course.
 */
class CustomOpenGraphObject {
	private final GraphObject object;

	public CustomOpenGraphObject(String type) {
		// createForPost would mark even an untyped object as one for Facebook to create
		object = type == null ? GraphObject.Factory.create() : OpenGraphObject.Factory.createForPost(type);
	}

	public GraphObject getGraphObject() {
		return object;
	}

	/**
	 * @param value a text, a number or a list, whose CustomOpenGraphObject items go in as their
	 *   graph objects
	 */
	public void setProperty(String name, Object value) {
		// Only list items are unwrapped; a single CustomOpenGraphObject value is not, so pass its
		// getGraphObject() instead. The list is rebuilt, so the caller's list is left unchanged.
		if (value instanceof List) {
			final List<Object> list = new ArrayList<Object>();
			for (Object item : (List<?>) value)
				list.add(item instanceof CustomOpenGraphObject ? ((CustomOpenGraphObject) item).getGraphObject() : item);
			value = list;
		}
		object.setProperty(name, value);
	}

	public void setTitle(String title) {
		object.cast(OpenGraphObject.class).setTitle(title);
	}

	public void setDescription(String description) {
		object.cast(OpenGraphObject.class).setDescription(description);
	}
}
