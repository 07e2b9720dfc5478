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

    public static final String TYPE = "fitness.bikes";

    public static final String PROPERTY_COURSE = "course";

    /** The SDK puts a Date into the JSON as Date.toString(), so the times go in as this text. */
    private static final DateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

    private final OpenGraphAction action = OpenGraphAction.Factory.createForPost(TYPE);

    public void setCourse(OpenGraphObjectCourse course) {
        action.setProperty(PROPERTY_COURSE, course.getGraphObject());
    }

    /** @param startTime Unix time in ms */
    public void setStartTime(long startTime) {
        action.setProperty("start_time", ISO8601.format(new Date(startTime)));
    }

    /** @param endTime Unix time in ms */
    public void setEndTime(long endTime) {
        action.setProperty("end_time", ISO8601.format(new Date(endTime)));
    }

    @Override
    public String getId() {
        return action.getId();
    }

    @Override
    public void setId(String arg0) {
        action.setId(arg0);
    }

    @Override
    public String getType() {
        return action.getType();
    }

    @Override
    public void setType(String arg0) {
        action.setType(arg0);
    }

    @Override
    public Date getStartTime() {
        return action.getStartTime();
    }

    @Override
    public void setStartTime(Date arg0) {
        action.setStartTime(arg0);
    }

    @Override
    public Date getEndTime() {
        return action.getEndTime();
    }

    @Override
    public void setEndTime(Date arg0) {
        action.setEndTime(arg0);
    }

    @Override
    public Date getPublishTime() {
        return action.getPublishTime();
    }

    @Override
    public void setPublishTime(Date arg0) {
        action.setPublishTime(arg0);
    }

    @Override
    public Date getCreatedTime() {
        return action.getCreatedTime();
    }

    @Override
    public void setCreatedTime(Date arg0) {
        action.setCreatedTime(arg0);
    }

    @Override
    public Date getExpiresTime() {
        return action.getExpiresTime();
    }

    @Override
    public void setExpiresTime(Date arg0) {
        action.setExpiresTime(arg0);
    }

    @Override
    public String getRef() {
        return action.getRef();
    }

    @Override
    public void setRef(String arg0) {
        action.setRef(arg0);
    }

    @Override
    public String getMessage() {
        return action.getMessage();
    }

    @Override
    public void setMessage(String arg0) {
        action.setMessage(arg0);
    }

    @Override
    public GraphPlace getPlace() {
        return action.getPlace();
    }

    @Override
    public void setPlace(GraphPlace arg0) {
        action.setPlace(arg0);
    }

    @Override
    public GraphObjectList<GraphObject> getTags() {
        return action.getTags();
    }

    @Override
    public void setTags(List<? extends GraphObject> arg0) {
        action.setTags(arg0);
    }

    @Override
    public List<JSONObject> getImage() {
        return action.getImage();
    }

    @Override
    public void setImage(List<JSONObject> arg0) {
        action.setImage(arg0);
    }

    @Override
    public void setImageUrls(List<String> arg0) {
        action.setImageUrls(arg0);
    }

    @Override
    public GraphUser getFrom() {
        return action.getFrom();
    }

    @Override
    public void setFrom(GraphUser arg0) {
        action.setFrom(arg0);
    }

    @Override
    public JSONObject getLikes() {
        return action.getLikes();
    }

    @Override
    public void setLikes(JSONObject arg0) {
        action.setLikes(arg0);
    }

    @Override
    public GraphObject getApplication() {
        return action.getApplication();
    }

    @Override
    public void setApplication(GraphObject arg0) {
        action.setApplication(arg0);
    }

    @Override
    public JSONObject getComments() {
        return action.getComments();
    }

    @Override
    public void setComments(JSONObject arg0) {
        action.setComments(arg0);
    }

    @Override
    public GraphObject getData() {
        return action.getData();
    }

    @Override
    public void setData(GraphObject arg0) {
        action.setData(arg0);
    }

    @Override
    public boolean getExplicitlyShared() {
        return action.getExplicitlyShared();
    }

    @Override
    public void setExplicitlyShared(boolean arg0) {
        action.setExplicitlyShared(arg0);
    }

    @Override
    public <T extends GraphObject> T cast(Class<T> arg0) {
        return action.cast(arg0);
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
    public Object getProperty(String arg0) {
        return action.getProperty(arg0);
    }

    @Override
    public <T extends GraphObject> T getPropertyAs(String arg0, Class<T> arg1) {
        return action.getPropertyAs(arg0, arg1);
    }

    @Override
    public <T extends GraphObject> GraphObjectList<T> getPropertyAsList(String arg0, Class<T> arg1) {
        return action.getPropertyAsList(arg0, arg1);
    }

    @Override
    public void setProperty(String arg0, Object arg1) {
        action.setProperty(arg0, arg1);
    }

    @Override
    public void removeProperty(String arg0) {
        action.removeProperty(arg0);
    }
}
