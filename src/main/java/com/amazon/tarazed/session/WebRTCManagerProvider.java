/*
 * Declares an empty final provider class with no members or behavior.
 */
package com.amazon.tarazed.session;

public final class WebRTCManagerProvider
{
}
