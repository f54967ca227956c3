/*
 * Stand-in for the sign-in library's base of an app's information provider
 * (com.amazon.identity.auth.device.api.MAPInformationProvider); the app's subclasses add nothing.
 */
package com.amazon.identity.auth.device.api;

public class MAPInformationProvider {
}
