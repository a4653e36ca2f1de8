/*
 * Final class that declares no members, state or behaviour.
 */
package com.rallano.sdk;

public final class SdkHolder {
}
