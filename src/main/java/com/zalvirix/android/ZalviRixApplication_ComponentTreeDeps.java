/*
 * An empty final class that declares no fields, methods or constructors.
 */
package com.zalvirix.android;

public final class ZalviRixApplication_ComponentTreeDeps {
}
