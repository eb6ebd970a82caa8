/*
 * Gson model for one notification record, mapping snake_case JSON keys such as when_to_show and
 * created_on onto camelCase fields with plain getters and setters.
 */
package tg.truckowner.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

/**
 * Integer wrappers instead of int let id, status and whenToShow stay null when the JSON omits
 * them.
 */
@SerializedName("id")
@Expose
private Integer id;
@SerializedName("intent")
@Expose
private String intent;
@SerializedName("title")
@Expose
private String title;
@SerializedName("message")
@Expose
private String message;
@SerializedName("status")
@Expose
private Integer status;
@SerializedName("when_to_show")
@Expose
private Integer whenToShow;
@SerializedName("created_on")
@Expose
private String createdOn;

public String getCreatedOn() {
return createdOn;
}

public Integer getId() {
return id;
}

public String getIntent() {
return intent;
}

public String getMessage() {
return message;
}

public Integer getStatus() {
return status;
}

public String getTitle() {
return title;
}

public Integer getWhenToShow() {
return whenToShow;
}

public void setCreatedOn(String createdOn) {
this.createdOn = createdOn;
}

public void setId(Integer id) {
this.id = id;
}

public void setIntent(String intent) {
this.intent = intent;
}

public void setMessage(String message) {
this.message = message;
}

public void setStatus(Integer status) {
this.status = status;
}

public void setTitle(String title) {
this.title = title;
}

public void setWhenToShow(Integer whenToShow) {
this.whenToShow = whenToShow;
}

@Override
public String toString() {
// Joins all seven fields with semicolons in declaration order, and null fields print as "null".
// For example, id 3 with every other field unset gives "3;null;null;null;null;null;null".
return id + ";" + intent + ";" + title + ";" + message + ";" + status + ";" + whenToShow + ";" + createdOn;
}

}
