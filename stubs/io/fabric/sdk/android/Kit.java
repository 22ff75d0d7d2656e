package io.fabric.sdk.android;

/**
 * Stand-in for a Fabric kit (a crash or analytics library started through Fabric). Here no kit
 * reports anywhere.
 */
public abstract class Kit {
}
