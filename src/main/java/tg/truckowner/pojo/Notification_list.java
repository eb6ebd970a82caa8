/*
 * Gson wrapper for a response whose notification_list key holds an array of Notification records.
 */
package tg.truckowner.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notification_list {

@SerializedName("notification_list")
@Expose
public List<Notification> notification_list= null;

}
