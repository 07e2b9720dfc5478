package com.syreto.cycledroid.donate.activity.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphObject;

/**
 * SKELETON: the Facebook work fills it in.
 */
class CustomOpenGraphObject {
    private final OpenGraphObject object;

    public CustomOpenGraphObject(String type) {
        object = OpenGraphObject.Factory.createForPost(type);
    }

    public GraphObject getGraphObject() {
        return object;
    }

    public void setProperty(String name, Object value) {
        object.setProperty(name, value);
    }

    public void setTitle(String title) {
        object.setTitle(title);
    }

    public void setDescription(String description) {
        object.setDescription(description);
    }
}
