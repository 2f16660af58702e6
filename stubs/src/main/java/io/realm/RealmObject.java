/* Stand-in for Realm (io.realm), whose served AAR needs native Android libraries and a bytecode transformer. */
package io.realm;

/** The base class of the objects the app keeps in Realm. */
public abstract class RealmObject {
}
