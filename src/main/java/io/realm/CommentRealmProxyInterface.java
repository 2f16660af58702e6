/*
 * Declares a read and a write method for each stored field of a comment record, so code that holds
 * the record only through this interface can get and set every field by its realmGet$ and
 * realmSet$ names. The fourteen fields come in matching pairs, with an eventID in place of a
 * group, and all but deliveryStamp are strings.
 */
package io.realm;

public interface CommentRealmProxyInterface {
    public String realmGet$realmID();
    public void realmSet$realmID(String value);
    public String realmGet$commentID();
    public void realmSet$commentID(String value);
    public String realmGet$ownerID();
    public void realmSet$ownerID(String value);
    public String realmGet$ownerDisplayName();
    public void realmSet$ownerDisplayName(String value);
    public String realmGet$ownerAvatar();
    public void realmSet$ownerAvatar(String value);
    public String realmGet$eventID();
    public void realmSet$eventID(String value);
    public String realmGet$timeStamp();
    public void realmSet$timeStamp(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$mediaType();
    public void realmSet$mediaType(String value);
    public String realmGet$thumbnail();
    public void realmSet$thumbnail(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$priority();
    public void realmSet$priority(String value);
    public String realmGet$deliveryStatusKey();
    public void realmSet$deliveryStatusKey(String value);
    /**
     * deliveryStamp is the only primitive field, so unlike the String fields it can never be null.
     */
    public long realmGet$deliveryStamp();
    public void realmSet$deliveryStamp(long value);
}
