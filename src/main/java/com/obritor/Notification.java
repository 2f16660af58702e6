/*
 * An empty serializable class with no fields or methods.
 */
package com.obritor;

import java.io.Serializable;

public class Notification implements Serializable{
}
