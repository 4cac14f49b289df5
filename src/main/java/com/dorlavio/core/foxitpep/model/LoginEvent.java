/*
 * Empty marker event; PepApp.login posts it on the default EventBus after a successful login.
 */
package com.dorlavio.core.foxitpep.model;

public class LoginEvent {
}
