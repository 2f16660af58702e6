/*
 * A serializable record whose fields Gson maps from snake_case JSON keys through @SerializedName.
 * The field initialisers supply the defaults: recordId is -1, both counts are 0 and recordType is
 * "", and these stay in place for any key absent from the JSON. The getters and setters read and
 * write the fields directly.
 */
package com.obritor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecordObject implements Serializable {
  /**
   * -1 remains when "record_id" is missing, because the implicit no-arg constructor runs the
   * initialisers.
   */
  @SerializedName("record_id")
  long recordId =-1;

  @SerializedName("comment_count")
  int commentCount =0;

  @SerializedName("record_type")
  String recordType ="";

  /**
   * Filled from the "unread_count" key and kept separate from commentCount.
   */
  @SerializedName("unread_count")
  int unreadCount =0;


  public long getRecordId() {
    return recordId;
  }

  public void setRecordId(long recordId) {
    this.recordId = recordId;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public String getRecordType() {
    return recordType;
  }

  public void setRecordType(String recordType) {
    this.recordType = recordType;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }
}
