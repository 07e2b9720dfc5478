/*
 * Builds the fitness.bikes action for sharing. setCourse stores a course's graph object under
 * "course", and setStartTime and setEndTime with milliseconds store the times as ISO 8601 text.
 * All state lives in one SDK action created for posting with this type, so the typed setters and
 * the generic property methods read and write the same properties, and the last write to a name
 * wins.
 */
package com.syreto.cycledroid.donate.activity.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.model.OpenGraphAction;

import org.json.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The <code>fitness.bikes</code> OpenGraph action: a course biked between a start and an end time.
 * Every OpenGraphAction member is handed on to the SDK's own action object.
 */
class OpenGraphActionBikes implements OpenGraphAction {

    /**
     * Type the SDK action is created with; getType returns it unless setType replaces it.
     */
    public static final String TYPE = "fitness.bikes";

    /**
     * Property name under which setCourse stores the course; setProperty with this name overwrites
     * it.
     */
    public static final String PROPERTY_COURSE = "course";

    /** The SDK puts a Date into the JSON as Date.toString(), so the times go in as this text. */
    private static final DateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

    /**
     * Created once per instance; every member of this class reads or writes it.
     */
    private final OpenGraphAction action = OpenGraphAction.Factory.createForPost(TYPE);

    public void setCourse(OpenGraphObjectCourse course) {
        // Stores course.getGraphObject(), so a null course throws NullPointerException before
        // anything is stored.
        action.setProperty(PROPERTY_COURSE, course.getGraphObject());
    }

    /** @param startTime Unix time in ms */
    public void setStartTime(long startTime) {
        // The shared ISO8601 format uses the device's default time zone, so Z writes that zone's
        // offset, e.g. +0100, at the end of the text. Locale.ENGLISH fixes the text whatever the
        // device locale. The Date overload below passes a Date to the SDK instead and gets no such
        // text.
        action.setProperty("start_time", ISO8601.format(new Date(startTime)));
    }

    /** @param endTime Unix time in ms */
    public void setEndTime(long endTime) {
        // Same form as start_time; nothing checks that the end comes after the start.
        action.setProperty("end_time", ISO8601.format(new Date(endTime)));
    }

    @Override
    public String getId() {
        return action.getId();
    }

    @Override
    public void setId(String id) {
        // Forwarded without checks; nothing in this class validates ids, types or times.
        action.setId(id);
    }

    @Override
    public String getType() {
        return action.getType();
    }

    @Override
    public void setType(String type) {
        action.setType(type);
    }

    @Override
    public Date getStartTime() {
        return action.getStartTime();
    }

    @Override
    public void setStartTime(Date startTime) {
        // Unlike setStartTime(long), this hands the Date to the SDK unchanged.
        action.setStartTime(startTime);
    }

    @Override
    public Date getEndTime() {
        return action.getEndTime();
    }

    @Override
    public void setEndTime(Date endTime) {
        // Unlike setEndTime(long), the SDK gets the Date itself, not the ISO 8601 text.
        action.setEndTime(endTime);
    }

    @Override
    public Date getPublishTime() {
        return action.getPublishTime();
    }

    @Override
    public void setPublishTime(Date publishTime) {
        action.setPublishTime(publishTime);
    }

    @Override
    public Date getCreatedTime() {
        return action.getCreatedTime();
    }

    @Override
    public void setCreatedTime(Date createdTime) {
        action.setCreatedTime(createdTime);
    }

    @Override
    public Date getExpiresTime() {
        return action.getExpiresTime();
    }

    @Override
    public void setExpiresTime(Date expiresTime) {
        action.setExpiresTime(expiresTime);
    }

    @Override
    public String getRef() {
        return action.getRef();
    }

    @Override
    public void setRef(String ref) {
        action.setRef(ref);
    }

    @Override
    public String getMessage() {
        return action.getMessage();
    }

    @Override
    public void setMessage(String message) {
        action.setMessage(message);
    }

    @Override
    public GraphPlace getPlace() {
        return action.getPlace();
    }

    @Override
    public void setPlace(GraphPlace place) {
        action.setPlace(place);
    }

    @Override
    public GraphObjectList<GraphObject> getTags() {
        return action.getTags();
    }

    @Override
    public void setTags(List<? extends GraphObject> tags) {
        action.setTags(tags);
    }

    @Override
    public List<JSONObject> getImage() {
        return action.getImage();
    }

    @Override
    public void setImage(List<JSONObject> image) {
        action.setImage(image);
    }

    @Override
    public void setImageUrls(List<String> imageUrls) {
        action.setImageUrls(imageUrls);
    }

    @Override
    public GraphUser getFrom() {
        return action.getFrom();
    }

    @Override
    public void setFrom(GraphUser from) {
        action.setFrom(from);
    }

    @Override
    public JSONObject getLikes() {
        return action.getLikes();
    }

    @Override
    public void setLikes(JSONObject likes) {
        action.setLikes(likes);
    }

    @Override
    public GraphObject getApplication() {
        return action.getApplication();
    }

    @Override
    public void setApplication(GraphObject application) {
        action.setApplication(application);
    }

    @Override
    public JSONObject getComments() {
        return action.getComments();
    }

    @Override
    public void setComments(JSONObject comments) {
        action.setComments(comments);
    }

    @Override
    public GraphObject getData() {
        return action.getData();
    }

    @Override
    public void setData(GraphObject data) {
        action.setData(data);
    }

    @Override
    public boolean getExplicitlyShared() {
        // Passed through; this class sets no default for it.
        return action.getExplicitlyShared();
    }

    @Override
    public void setExplicitlyShared(boolean explicitlyShared) {
        action.setExplicitlyShared(explicitlyShared);
    }

    @Override
    public <T extends GraphObject> T cast(Class<T> graphObjectClass) {
        // The result is taken from the inner SDK action, so it is not an OpenGraphActionBikes and
        // lacks setCourse and the millisecond setters.
        return action.cast(graphObjectClass);
    }

    @Override
    public Map<String, Object> asMap() {
        return action.asMap();
    }

    @Override
    public JSONObject getInnerJSONObject() {
        return action.getInnerJSONObject();
    }

    @Override
    public Object getProperty(String propertyName) {
        return action.getProperty(propertyName);
    }

    @Override
    public <T extends GraphObject> T getPropertyAs(String propertyName, Class<T> graphObjectClass) {
        return action.getPropertyAs(propertyName, graphObjectClass);
    }

    @Override
    public <T extends GraphObject> GraphObjectList<T> getPropertyAsList(String propertyName, Class<T> graphObjectClass) {
        return action.getPropertyAsList(propertyName, graphObjectClass);
    }

    @Override
    public void setProperty(String propertyName, Object propertyValue) {
        // Writing PROPERTY_COURSE, start_time or end_time here overwrites what the typed setters
        // stored, with no conversion.
        action.setProperty(propertyName, propertyValue);
    }

    @Override
    public void removeProperty(String propertyName) {
        // Removing start_time or end_time undoes setStartTime(long) or setEndTime(long).
        action.removeProperty(propertyName);
    }
}
